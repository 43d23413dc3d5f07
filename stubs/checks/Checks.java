// Stand-in for an obfuscated precondition-check class (not served): fails on null.
package checks;

public final class Checks {
    public static void checkNotNull(Object reference) {
        if (reference == null) throw new NullPointerException();
    }
}
