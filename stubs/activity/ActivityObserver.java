// Stand-in for an obfuscated AndroidX lifecycle observer (not served) that ties a back dispatcher to an activity's lifecycle.
package activity;

import androidx.lifecycle.LifecycleObserver;

public final class ActivityObserver implements LifecycleObserver {
    public ActivityObserver(int kind, BackDispatcher dispatcher, HostActivity host) {
    }
}
