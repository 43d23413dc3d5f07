// Stand-in for a WorkManager logging helper (not served under this name): returns WorkManager's logger.
package worklog;

import androidx.work.Logger;

public final class WorkLogger {
    public static Logger get() {
        return Logger.get();
    }
}
