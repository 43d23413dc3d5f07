// Stand-in for an obfuscated Firestore SDK class (not served): the context a pipeline's stages run in.
package L1;

import com.google.firebase.firestore.h0_2;

public final class i_2 {
    private final h0_2 pipeline;
    private final int kind;

    public i_2(h0_2 pipeline, int kind) {
        this.pipeline = pipeline;
        this.kind = kind;
    }
}
