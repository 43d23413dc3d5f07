package app.bridge;

import android.os.Handler;

/**
 * Runnable bound to one ContactIndex; kind picks the action.
 */
public final class DelayedRunnable implements Runnable {
    public final ContactIndex owner;
    // Selects which of the two tasks run() performs.
    public final int kind;

    public DelayedRunnable(ContactIndex owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Kind 0 reads the status with true.
            case 0: {
                this.owner.status(true);
                return;
            }
            // Any nonzero kind reschedules the refresher 1500 ms after the latest call.
            default: {
                ContactIndex index = this.owner;
                // Restart the delayed refresh so that bursts of changes trigger only one run.
                ((Handler) index.mainHandler).removeCallbacks((DelayedRunnable) index.refreshTask);
                ((Handler) index.mainHandler).postDelayed((DelayedRunnable) index.refreshTask, 1500L);
                return;
            }
        }
    }
}
