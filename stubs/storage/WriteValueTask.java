// Stand-in for a Firebase heartbeat coroutine block writing one DataStore preference.
package storage;

import java.util.function.Supplier;
import prefs.StoreKey;

public final class WriteValueTask implements Supplier<Object> {
    private final DataStore store;
    private final StoreKey key;
    private final long value;

    public WriteValueTask(DataStore store, StoreKey key, long value, Object completion) {
        this.store = store;
        this.key = key;
        this.value = value;
    }

    @Override
    public Object get() {
        // Writes at once on the calling thread; completion goes unused.
        store.update(prefs -> prefs.put(key, value));
        return null;
    }
}
