// Stand-in for the Firestore SDK's assertion helper (obfuscated, not served): fails with the message, formatted when a
// condition is given and false.
package common;

public final class Assert {
    public static void check(String format, boolean condition, Object... args) {
        if (!condition) throw new AssertionError("INTERNAL ASSERTION FAILED: " + String.format(format, args));
    }

    public static void fail(String message) {
        throw new AssertionError("INTERNAL ASSERTION FAILED: " + message);
    }
}
