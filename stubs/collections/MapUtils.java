// Stand-in for Kotlin's mapOf(pairs) as merged into an outside library (not served): a map of the pairs, in order.
package collections;

import java.util.LinkedHashMap;
import java.util.Map;
import tuples.KeyValue;

public final class MapUtils {
    public static Map<String, Object> mapOf(KeyValue... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (KeyValue pair : pairs) map.put(pair.key, pair.value);
        return map;
    }
}
