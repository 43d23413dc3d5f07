// Stand-in for WorkManager's internal worker wrapper (not served under this name): holds the work spec it runs.
package processing;

import androidx.work.impl.model.WorkSpec;

public final class WorkerRunner {
    public final WorkSpec workSpec;

    public WorkerRunner(WorkSpec workSpec) {
        this.workSpec = workSpec;
    }
}
