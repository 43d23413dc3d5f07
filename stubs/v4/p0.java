// Stand-in for an obfuscated Firestore protobuf message (not served): one pipeline stage, with its builder.
package v4;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class p0 {
    private String name;
    private final List<Object> args = new ArrayList<>();
    private final Map<String, Object> options = new HashMap<>();

    public static Builder y() {
        return new Builder();
    }

    public static void t(p0 message, String name) {
        message.name = name;
    }

    public static void v(p0 message, Object arg) {
        message.args.add(arg);
    }

    public static final class Builder {
        public final p0 b = new p0();

        public void d() {
        }

        public p0 b() {
            return b;
        }

        public void putOptions(String key, Object value) {
            b.options.put(key, value);
        }
    }
}
