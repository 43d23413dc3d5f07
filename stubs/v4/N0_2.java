// Stand-in for an obfuscated Firestore protobuf message (not served): a pipeline request, with its builder.
package v4;

public final class N0_2 {
    private q0_2 pipeline;

    public static Builder w() {
        return new Builder();
    }

    public static void t(N0_2 message, q0_2 pipeline) {
        message.pipeline = pipeline;
    }

    public static final class Builder {
        public final N0_2 b = new N0_2();

        public void d() {
        }

        public N0_2 b() {
            return b;
        }
    }
}
