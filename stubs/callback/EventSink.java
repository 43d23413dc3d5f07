// Stand-in for a Firestore SDK event sink (not served): receives listen events.
package callback;

import events.ListenEvent;

public interface EventSink {
    void send(ListenEvent event);
}
