// Stand-in for an obfuscated Firestore SDK class (not served): the context a pipeline's stages run in.
package L1;

import com.google.firebase.firestore.Pipeline;

public final class i_2 {
    private final Pipeline pipeline;
    private final int kind;

    public i_2(Pipeline pipeline, int kind) {
        this.pipeline = pipeline;
        this.kind = kind;
    }
}
