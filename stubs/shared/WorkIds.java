// Stand-in for a WorkManager internal helper (not served under this name): the generational id of a work spec.
package shared;

import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkSpecKt;

public final class WorkIds {
    public static WorkGenerationalId fromSpec(WorkSpec spec) {
        return WorkSpecKt.generationalId(spec);
    }
}
