/*
 * Adds NativeChannelsPlugin to the Flutter engine while the activity configures it, but only if
 * the engine does not already hold one, so it is never registered twice.
 */
package com.ixdatix.app

import app.bridge.NativeChannelsPlugin
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine

class MainActivity : FlutterFragmentActivity() {
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)

        if (!flutterEngine.plugins.has(NativeChannelsPlugin::class.java)) {
            flutterEngine.plugins.add(NativeChannelsPlugin())
        }
    }
}
