// Stand-in for an obfuscated Firestore SDK pipeline stage (not served): a named stage; its arguments and evaluation are the subclass's.
package R3;

import java.util.List;

import L1.i_2;
import j4.c_2;

public abstract class r_2 {
    public final String a;

    protected r_2(String a) {
        this.a = a;
    }

    public abstract List<Object> a(c_2 serializer);

    public abstract List<Object> c(i_2 context, List<Object> documents);
}
