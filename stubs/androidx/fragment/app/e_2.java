// Stand-in for an obfuscated AndroidX Fragment class (not served): an effect that holds where it is reported.
package androidx.fragment.app;

public class e_2 {
    public final Info c;

    public e_2(Info c) {
        this.c = c;
    }

    public static final class Info {
        public final Target a;

        public Info(Target a) {
            this.a = a;
        }
    }

    public interface Target {
        void c(e_2 effect);
    }
}
