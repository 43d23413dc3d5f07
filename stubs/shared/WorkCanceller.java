// Stand-in for WorkManager's internal canceller (not served under this name): cancels a work spec by id.
package shared;

import java.util.UUID;

import androidx.work.impl.WorkManagerImpl;

public final class WorkCanceller {
    public static void cancel(WorkManagerImpl manager, String workSpecId) {
        manager.cancelWorkById(UUID.fromString(workSpecId));
    }
}
