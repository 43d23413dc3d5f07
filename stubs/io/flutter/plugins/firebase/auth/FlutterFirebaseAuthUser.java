// Stand-in for a FlutterFire plug-in class (not served): the minified entry points called here; the plug-in work is Firebase's.
package io.flutter.plugins.firebase.auth;

public class FlutterFirebaseAuthUser {
    public static void F(GeneratedAndroidFirebaseAuth.AuthPigeonFirebaseApp app, GeneratedAndroidFirebaseAuth.Result<Void> result, Boolean flag) {
    }
}
