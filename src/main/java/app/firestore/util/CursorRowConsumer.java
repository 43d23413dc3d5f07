/*
 * Implements one Consumer whose behaviour is chosen by kind, and the types of target and context
 * depend on that kind, so the constructor's arguments must match it. Kind 0 pairs each incoming
 * DocumentChange with its ListenTarget in a ListenEvent and sends it to an EventSink. Any other
 * kind turns one Cursor row into an IndexEntry and hands it to the target's t method.
 */
package app.firestore.util;

import android.database.Cursor;

import com.google.firebase.firestore.local.W_2;

import java.util.ArrayList;
import java.util.HashMap;

import index.IndexEntry;
import index.IndexOffset;
import common.Assert;

public final class CursorRowConsumer implements callback.Consumer {
    public final int kind;
    public final Object target;
    public final Object context;

    public CursorRowConsumer(int kind, Object target, Object context) {
        this.kind = kind;
        this.target = target;
        this.context = context;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                ListenTarget listenTarget = (ListenTarget) target;
                callback.EventSink sink = (callback.EventSink) context;
                DocumentChange change = (DocumentChange) obj;
                sink.send(new events.ListenEvent(25, listenTarget, change));
                return;
            default:
                com.google.firebase.firestore.local.L_2 indexDatabase = (com.google.firebase.firestore.local.L_2) target;
                HashMap offsets = (HashMap) context;
                Cursor cursor = (Cursor) obj;
                try {
                    // lets the checked decode exception be caught below
                    if (false) {
                        throw (com.google.protobuf.W_2) null;
                    }
                    // Columns are read by position (0 the index id, 1 the collection group, 2 the
                    // encoded blob), so the query behind this cursor must select them in that
                    // order.
                    int indexId = cursor.getInt(0);
                    String collectionGroup = cursor.getString(1);
                    W_2 indexEncoder = indexDatabase.b;
                    t4.i_2 encoded = t4.i_2.x(cursor.getBlob(2));
                    indexEncoder.getClass();
                    ArrayList segments = W_2.q(encoded);
                    // An index id with no entry in offsets keeps IndexEntry.DEFAULT_OFFSET, for
                    // example when no offset has yet been recorded for that id.
                    IndexOffset indexOffset = IndexEntry.DEFAULT_OFFSET;
                    if (offsets.containsKey(Integer.valueOf(indexId))) {
                        indexOffset = (IndexOffset) offsets.get(Integer.valueOf(indexId));
                    }
                    indexDatabase.t(new IndexEntry(indexId, collectionGroup, segments, indexOffset));
                    return;
                } catch (com.google.protobuf.W_2 e) {
                    // A blob that cannot be decoded is treated as a failed assertion rather than
                    // being skipped, so no partial IndexEntry is handed on.
                    Assert.fail("Failed to decode index: " + e);
                    throw null;
                }
        }
    }
}
