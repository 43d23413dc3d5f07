// Stand-in for Kotlin's listOf(element) as merged into an outside library (not served): an immutable list of the one element.
package common;

import java.util.Collections;
import java.util.List;

public final class Lists {
    public static <T> List<T> listOf(T element) {
        return Collections.singletonList(element);
    }
}
