// Stand-in for a Firebase registry entry (not served): holds a key and the LiveData observed under it.
package runner;

import androidx.lifecycle.LiveData;

public final class ObserverEntry {
    private final String key;
    private final LiveData<?> liveData;

    public ObserverEntry(String key, LiveData<?> liveData) {
        this.key = key;
        this.liveData = liveData;
    }

    public String key() {
        return key;
    }

    public LiveData<?> liveData() {
        return liveData;
    }
}
