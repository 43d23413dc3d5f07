// Stand-in for an obfuscated enum of Firebase App Check (not served): kinds of stored token.
package appcheck;

public enum TokenType {
    DEFAULT_APP_CHECK_TOKEN, UNKNOWN_APP_CHECK_TOKEN
}
