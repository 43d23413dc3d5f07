// Stand-in for AndroidX DataStore's mutable preferences: a map of keys to values.
package prefs;

import java.util.HashMap;
import java.util.Map;

public final class PreferenceStore {
    private final Map<StoreKey, Object> map = new HashMap<>();

    public Map<StoreKey, Object> asMap() {
        return map;
    }

    public void remove(StoreKey key) {
        map.remove(key);
    }

    public void put(StoreKey key, Object value) {
        map.put(key, value);
    }
}
