// Stand-in for an obfuscated AndroidX Fragment class (not served): holds the transition implementation.
package androidx.fragment.app;

public class t0_2 {
    public static Object a;
}
