// Stand-in for the Firebase heartbeat result: an SDK key name with its stored dates.
package app.heartbeat;

import java.util.List;

public final class HeartBeatResult {
    private final String name;
    private final List<?> dates;

    public HeartBeatResult(String name, List<?> dates) {
        this.name = name;
        this.dates = dates;
    }
}
