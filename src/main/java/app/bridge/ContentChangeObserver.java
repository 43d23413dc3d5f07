/*
 * Forwards content-change notifications to one of two owners, chosen by constructor. A
 * ContactIndex is notified on the handler it supplies, and a change schedules an index refresh. A
 * ListCursorAdapter is notified on a Handler created on the constructing thread, and a change
 * requeries its cursor.
 */
package app.bridge;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import cursors.BaseCursorAdapter;

import widget.ListCursorAdapter;

public final class ContentChangeObserver extends ContentObserver {
    // Selects whether this observes contacts (0) or a cursor adapter (1).
    public final int kind;
    public final Object owner;

    public ContentChangeObserver(ContactIndex owner, Handler handler) {
        super(handler);
        this.kind = 0;
        this.owner = owner;
    }

    public ContentChangeObserver(ListCursorAdapter adapter) {
        // The no-argument Handler binds to the calling thread's Looper, so this constructor must
        // run on a thread that has one.
        super(new Handler());
        this.kind = 1;
        this.owner = adapter;
    }

    @Override
    public boolean deliverSelfNotifications() {
        switch (this.kind) {

            case 1: {
                // The adapter also receives changes flagged as its own.
                return true;
            }
            default: {
                return super.deliverSelfNotifications();
            }
        }

    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {

        switch (this.kind) {
            case 0: {
                ((ContactIndex) owner).scheduleRefresh();
                return;
            }
            default: {
                // For the adapter, the framework's default onChange(boolean, Uri) forwards to
                // onChange(boolean), which does the requery.
                super.onChange(selfChange, uri);
                return;
            }
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        switch (this.kind) {
            case 1: {

                BaseCursorAdapter adapter = (ListCursorAdapter) owner;
                if (adapter.autoRequery) {
                    Cursor cursor = adapter.cursor;
                    if (cursor != null && !cursor.isClosed()) {
                        // dataValid takes requery's result, which is false when requery fails; a
                        // null or closed cursor leaves dataValid unchanged.
                        adapter.dataValid = adapter.cursor.requery();
                    }
                }
                return;
            }
            default: {

                super.onChange(selfChange);
                return;
            }
        }
    }
}
