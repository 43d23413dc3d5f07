// Stand-in for WorkManager's internal canceller (not served under this name): cancels a work spec by id.
package shared;

import java.util.UUID;

import processing.WorkManagerHandle;

public final class WorkCanceller {
    public static void cancel(WorkManagerHandle manager, String workSpecId) {
        manager.cancelWorkById(UUID.fromString(workSpecId));
    }
}
