// Stand-in for a Firestore SDK callable (not served): starts a task.
package sync;

public interface TaskCallable {
    Object call() throws Exception;
}
