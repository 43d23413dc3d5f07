// Stand-in for the Firestore SDK's assertion helper (not served): fails with the given message.
package m2;

public final class Logger {
    public static void fail(String message) {
        throw new AssertionError("INTERNAL ASSERTION FAILED: " + message);
    }
}
