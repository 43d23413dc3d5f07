// Stand-in for the Firebase heartbeat's AndroidX DataStore: its preferences are kept in memory.
package storage;

import android.content.Context;
import java.util.function.Consumer;
import prefs.PreferenceStore;

public final class DataStore {
    final PreferenceStore prefs = new PreferenceStore();
    private final String name;

    public DataStore(Context context, String name) {
        this.name = name;
    }

    public synchronized void update(Consumer<PreferenceStore> edit) {
        edit.accept(prefs);
    }
}
