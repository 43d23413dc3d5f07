// Stand-in for a FlutterFire plug-in class (not served): the minified entry points called here; the plug-in work is Firebase's.
package io.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.TaskCompletionSource;

import core.AppInstance;

public class FlutterFirebaseCorePlugin {
    public static void m(TaskCompletionSource<Void> source, String appName) {
    }

    public static void n(FlutterFirebaseCorePlugin plugin, AppInstance app, TaskCompletionSource<Void> source) {
    }
}
