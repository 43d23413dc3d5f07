// Stand-in for the Flutter engine's ActivityPluginBinding, which is not served.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public final class ActivityPluginBinding {
    private final Activity activity;

    public ActivityPluginBinding(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
