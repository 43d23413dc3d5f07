// Stand-in for a FlutterFire plug-in class (not served): the minified entry points called here; the plug-in work is Firebase's.
package io.flutter.plugins.firebase.firestore;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.List;

public class FlutterFirebaseFirestorePlugin {
    public static void G(FlutterFirebaseFirestorePlugin plugin, TaskCompletionSource<Void> source) {
    }

    public static void H(GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp app, List<Object> values, GeneratedAndroidFirebaseFirestore.Result<Void> result) {
    }

    public static void y(GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp app, GeneratedAndroidFirebaseFirestore.PersistenceCacheIndexManagerRequest request, GeneratedAndroidFirebaseFirestore.Result<Void> result) {
    }

    public static void L(GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp app, String value, GeneratedAndroidFirebaseFirestore.Result<Void> result) {
    }
}
