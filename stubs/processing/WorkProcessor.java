// Stand-in for WorkManager's internal processor (not served under this name): holds its lock and listeners; runs work in subclasses.
package processing;

import androidx.work.Logger;
import androidx.work.WorkerParameters;
import androidx.work.impl.ExecutionListener;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkerWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class WorkProcessor {
    public static final String TAG = Logger.tagWithPrefix("Processor");
    public final Object lock = new Object();
    public final List<ExecutionListener> listeners = new ArrayList<>();

    public abstract WorkerWrapper wrapperFor(String workSpecId);

    public abstract void removeWrapper(String workSpecId);

    public abstract void start(StartStopToken token, WorkerParameters.RuntimeExtras extras);
}
