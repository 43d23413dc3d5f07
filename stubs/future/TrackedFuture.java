// Stand-in for a WorkManager future wrapper (not served): holds the future it wraps.
package future;

import java.util.concurrent.Future;

public final class TrackedFuture {
    public final Future<?> delegate;

    public TrackedFuture(Future<?> delegate) {
        this.delegate = delegate;
    }
}
