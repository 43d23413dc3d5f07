// Stand-in for the Firestore SDK's client (not served): holds its sync engine and that engine's local store.
package sync;

import com.google.firebase.firestore.local.o;

import java.util.HashMap;
import java.util.Map;

/**
 * Nothing is started or connected here; the client only holds the engine's objects.
 */
public class StoreClient {
    public final Engine syncEngine;
    public final o localStore;

    public StoreClient(Engine syncEngine) {
        this.syncEngine = syncEngine;
        this.localStore = syncEngine.localStore;
    }

    public abstract static class Engine {
        public final o localStore;
        public final Remote remote;
        public final Map<Object, Object> pendingWrites = new HashMap<>();
        public Object currentUser;

        protected Engine(o localStore, Remote remote) {
            this.localStore = localStore;
            this.remote = remote;
        }

        public abstract void assertCallback(String method);

        public abstract void applyChanges(Object changes, Object remoteEvent);
    }

    public interface Remote {
        void flush();
    }
}
