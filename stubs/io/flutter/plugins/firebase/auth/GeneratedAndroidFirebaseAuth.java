// Stand-in for FlutterFire's generated auth messages (not served): the nested types used here as types only.
package io.flutter.plugins.firebase.auth;

public class GeneratedAndroidFirebaseAuth {
    public static final class AuthPigeonFirebaseApp {
    }

    public interface Result<T> {
    }
}
