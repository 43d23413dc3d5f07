// Stand-in for Kotlin's listOf(elements) as merged into an outside library (not served): a fixed-size list of the elements, in order.
package collections;

import java.util.Arrays;
import java.util.List;

public final class ListUtils {
    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return Arrays.asList(elements);
    }
}
