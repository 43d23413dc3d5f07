// Stand-in for WorkManager's implementation class (not served under this name): a WorkManager, used here only as a type.
package processing;

import androidx.work.WorkManager;

public abstract class WorkManagerHandle extends WorkManager {
}
