// Stand-in for the Firestore SDK's assertion helper (obfuscated, not served): fails with the formatted message when the condition is false.
package common;

public final class Logger {
    public static void check(String format, boolean condition, Object... args) {
        if (!condition) throw new AssertionError("INTERNAL ASSERTION FAILED: " + String.format(format, args));
    }
}
