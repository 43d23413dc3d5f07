// Stand-in for a Firebase heartbeat coroutine block reading one DataStore preference.
package storage;

import java.util.function.Supplier;
import prefs.StoreKey;

public final class ReadValueTask implements Supplier<Object> {
    private final DataStore store;
    private final StoreKey key;

    public ReadValueTask(DataStore store, StoreKey key, Object completion) {
        this.store = store;
        this.key = key;
    }

    @Override
    public Object get() {
        synchronized (store) {
            return store.prefs.asMap().get(key);
        }
    }
}
