// Stand-in for an obfuscated Firestore SDK continuation (not served): passes a task's outcome on to a completion source.
package callbacks;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ForwardingContinuation implements Continuation<Object, Void> {
    private final TaskCompletionSource<Object> source;

    public ForwardingContinuation(TaskCompletionSource<Object> source, int kind) {
        this.source = source;
    }

    @Override
    public Void then(Task<Object> task) {
        if (task.isSuccessful()) {
            source.setResult(task.getResult());
        } else {
            source.setException(task.getException());
        }
        return null;
    }
}
