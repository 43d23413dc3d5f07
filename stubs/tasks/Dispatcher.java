// Stand-in for a task dispatcher (renamed in this build): runs the task on the calling thread.
package tasks;

public final class Dispatcher {
    public static void dispatch(Runnable task) {
        task.run();
    }
}
