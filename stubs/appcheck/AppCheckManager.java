// Stand-in for an obfuscated class of Firebase App Check (not served): holds its token storage and cached token.
package appcheck;

import tokens.TokenResult;

public class AppCheckManager {
    public Settings storage;
    public TokenResult cachedToken;
}
