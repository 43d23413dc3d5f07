// Stand-in for a Firestore SDK listener wrapper (not served): holds a listener and whether it is muted.
package sync;

import com.google.firebase.firestore.I_2;

public final class MutedListener {
    public final Listener listener;
    public volatile boolean muted;

    public MutedListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onEvent(Object value, I_2 error);
    }
}
