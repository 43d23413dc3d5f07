// Stand-in for FlutterFire's SnapshotsInSyncStreamHandler (minified, not served): a() sends the sink the snapshots-in-sync event, which carries no data.
package io.flutter.plugins.firebase.firestore.streamhandler;

import io.flutter.plugin.common.EventChannel;

public final class SnapshotsInSyncStreamHandler {
    public static void a(EventChannel.EventSink events) {
        events.success(null);
    }
}
