// Stand-in for a FlutterFire plug-in class (not served): the minified entry points called here; the plug-in work is Firebase's.
package io.flutter.plugins.firebase.functions;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Map;

public class FlutterFirebaseFunctionsPlugin {
    public static void a(FlutterFirebaseFunctionsPlugin plugin, Map<String, Object> arguments, TaskCompletionSource<Object> source) {
    }
}
