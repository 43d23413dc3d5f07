// Stand-in for a Firebase heartbeat coroutine block reading all of a DataStore's preferences.
package storage;

import java.util.HashMap;
import java.util.function.Supplier;

public final class ReadAllTask implements Supplier<Object> {
    private final DataStore store;

    public ReadAllTask(DataStore store, Object completion) {
        this.store = store;
    }

    @Override
    public Object get() {
        synchronized (store) {
            return new HashMap<>(store.prefs.asMap());
        }
    }
}
