// Stand-in for a WorkManager internal listener (not served): told when a work spec has run.
package processing;

import androidx.work.impl.model.WorkGenerationalId;

public interface CompletionListener {
    void onExecuted(WorkGenerationalId id, boolean needsReschedule);
}
