/*
 * Acts on a Flutter EventChannel sink, with kind choosing the action. Kind 0 emits one event, a
 * one-entry map whose "type" is "complete". Any other kind passes the sink to
 * SnapshotsInSyncStreamHandler.a.
 */
package app.bridge;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugins.firebase.firestore.streamhandler.SnapshotsInSyncStreamHandler;

public final class StreamCompletionTask implements Runnable {
    // Selects which of the two tasks run() performs.
    public final int kind;
    public final EventChannel.EventSink sink;

    public StreamCompletionTask(EventChannel.EventSink sink, int kind) {
        this.kind = kind;
        this.sink = sink;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                sink.success(MapsKt.mapOf(new Pair("type", "complete")));
                return;
            }
            default: {
                SnapshotsInSyncStreamHandler.a(sink);
                return;
            }
        }
    }
}
