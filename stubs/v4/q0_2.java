// Stand-in for an obfuscated Firestore protobuf message (not served): a pipeline's stages, with its builder.
package v4;

import java.util.ArrayList;
import java.util.List;

public final class q0_2 {
    private final List<p0> stages = new ArrayList<>();

    public static Builder w() {
        return new Builder();
    }

    public static void t(q0_2 message, List<p0> stages) {
        message.stages.addAll(stages);
    }

    public static final class Builder {
        public final q0_2 b = new q0_2();

        public void d() {
        }

        public q0_2 b() {
            return b;
        }
    }
}
