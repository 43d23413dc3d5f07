// Stand-in for an obfuscated Firestore SDK helper (not served): takes a stage builder's option setter and sets nothing itself.
package R3;

import java.util.function.BiConsumer;

public final class l_2 {
    public static void a(BiConsumer<String, Object> putOption) {
    }
}
