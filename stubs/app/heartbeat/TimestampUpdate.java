// Stand-in for the Firebase heartbeat store's edit that records the global heartbeat time.
package app.heartbeat;

import java.util.function.Consumer;
import prefs.PreferenceStore;

public final class TimestampUpdate implements Consumer<PreferenceStore> {
    private final long time;

    public TimestampUpdate(long time) {
        this.time = time;
    }

    @Override
    public void accept(PreferenceStore prefs) {
        prefs.put(HeartBeatStore.GLOBAL_KEY, time);
    }
}
