// Stand-in for a FlutterFire plug-in class (not served): the minified entry points called here; the plug-in work is Firebase's.
package io.flutter.plugins.firebase.auth;

import com.google.android.gms.tasks.TaskCompletionSource;

public class FlutterFirebaseAuthPlugin {
    public static void M(FlutterFirebaseAuthPlugin plugin, TaskCompletionSource<Void> source) {
    }
}
