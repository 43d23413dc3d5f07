// Stand-in for a Firebase relay class (not served): holds the callback a list result is delivered to.
package runner;

import java.util.List;

public final class ListResultRelay {
    public final Callback callback;

    public ListResultRelay(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onError(Throwable error);

        void onResult(List<?> results);
    }
}
