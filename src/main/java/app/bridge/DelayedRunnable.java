package app.bridge;

import android.os.Handler;

/**
 * Runnable bound to one ContactIndex; kind picks the action.
 */
public final class DelayedRunnable implements Runnable {
    public final ContactIndex owner;
    // Selects which of the two tasks run() performs.
    public final int kind;

    public DelayedRunnable(ContactIndex owner, int a) {
        this.kind = a;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Kind 0 reads the status with true.
            case 0: {
                ContactIndex content = this.owner;
                content.status(true);
                return;
            }
            // Any nonzero kind reschedules the refresher 1500 ms after the latest call.
            default: {
                ContactIndex runnable = this.owner;
                // Restart the delayed refresh so that bursts of changes trigger only one run.
                ((Handler) runnable.mainHandler).removeCallbacks((DelayedRunnable) runnable.refreshTask);
                ((Handler) runnable.mainHandler).postDelayed((DelayedRunnable) runnable.refreshTask, 1500L);
                return;
            }
        }
    }
}
