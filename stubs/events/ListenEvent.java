// Stand-in for a Firestore SDK event (not served): holds its kind, target and change.
package events;

import app.firestore.util.DocumentChange;
import app.firestore.util.ListenTarget;

public final class ListenEvent {
    private final int kind;
    private final ListenTarget target;
    private final DocumentChange change;

    public ListenEvent(int kind, ListenTarget target, DocumentChange change) {
        this.kind = kind;
        this.target = target;
        this.change = change;
    }
}
