// Stand-in for WorkManager's internal processor (not served under this name): holds its lock and listeners; runs work in subclasses.
package processing;

import androidx.work.Logger;

import java.util.ArrayList;
import java.util.List;

import work.ExtraParameters;

public abstract class WorkProcessor {
    public static final String TAG = Logger.tagWithPrefix("Processor");
    public final Object lock = new Object();
    public final List<CompletionListener> listeners = new ArrayList<>();

    public abstract WorkerRunner wrapperFor(String workSpecId);

    public abstract void removeWrapper(String workSpecId);

    public abstract void start(StartToken token, ExtraParameters extras);
}
