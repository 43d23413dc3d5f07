// Stand-in for Firebase App Check's token base class (obfuscated, not served): gives the token string.
package tokens;

public abstract class TokenResult {
    public abstract String getToken();
}
