// Stand-in for an obfuscated AndroidX Fragment class (not served): transition info that holds whether it is a pop.
package androidx.fragment.app;

public class n_2 {
    public final boolean o;

    public n_2(boolean o) {
        this.o = o;
    }
}
