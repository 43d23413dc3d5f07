// Stand-in for Firebase App Check's token base class (obfuscated, not served): named only as a type.
package tokens;

public abstract class TokenResult {
}
