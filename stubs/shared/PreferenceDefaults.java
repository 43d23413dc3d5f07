// Stand-in for AndroidX DataStore's get-or-default helper (renamed in this build).
package shared;

import prefs.PreferenceStore;
import prefs.StoreKey;

public final class PreferenceDefaults {
    public static Object getOrDefault(PreferenceStore prefs, StoreKey key, Object defaultValue) {
        Object value = prefs.asMap().get(key);
        return value != null ? value : defaultValue;
    }
}
