// Stand-in for kotlinx.coroutines' runBlocking: runs the task on the calling thread.
package coroutines;

import java.util.function.Supplier;

public final class BuildersKt {
    public static Object runBlocking(Supplier<?> task) {
        return task.get();
    }
}
