// Stand-in for FlutterFire's generated Firestore messages (not served): the nested types used here as types only.
package io.flutter.plugins.firebase.firestore;

public class GeneratedAndroidFirebaseFirestore {
    public static final class FirestorePigeonFirebaseApp {
    }

    public static final class PersistenceCacheIndexManagerRequest {
    }

    public interface Result<T> {
    }
}
