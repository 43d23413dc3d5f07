// Stand-in for an obfuscated precondition-check class (not served): l() checks state, d() checks an argument.
package n2;

public final class y_2 {
    public static void l(String message, boolean ok) {
        if (!ok) throw new IllegalStateException(message);
    }

    public static void d(String message, boolean ok) {
        if (!ok) throw new IllegalArgumentException(message);
    }
}
