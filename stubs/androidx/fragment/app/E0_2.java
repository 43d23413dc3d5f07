// Stand-in for an obfuscated AndroidX Fragment class (not served): an operation that holds its fragment.
package androidx.fragment.app;

public class E0_2 {
    public final Fragment c;

    public E0_2(Fragment c) {
        this.c = c;
    }

    public interface Fragment {
        Object getEnterTransitionCallback();
    }
}
