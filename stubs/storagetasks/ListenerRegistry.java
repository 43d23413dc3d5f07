// Stand-in for an obfuscated registry of Cloud Storage for Firebase (not served): the set of registered listeners.
package storagetasks;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ListenerRegistry {
    public static final Set<Object> instance = ConcurrentHashMap.newKeySet();
}
