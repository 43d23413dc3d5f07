// Stand-in for kotlinx.coroutines' runBlocking (renamed in this build): runs the task on the calling thread.
package coroutines;

import java.util.function.Supplier;

public final class WhatsAppShareIntent {
    public static Object runBlocking(Supplier<?> task) {
        return task.get();
    }
}
