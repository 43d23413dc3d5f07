// Stand-in for AndroidX DataStore's stringSetKey factory (renamed in this build).
package support;

import prefs.StoreKey;

public final class KeyFactory {
    public static StoreKey stringSetKey(String name) {
        return new StoreKey(name);
    }
}
