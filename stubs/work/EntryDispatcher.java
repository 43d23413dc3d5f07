// Stand-in for a CameraX dispatcher (not served): dispatches a session request with one entry.
package work;

import java.util.Map;

import session.SessionRequest;

public interface EntryDispatcher {
    void dispatch(SessionRequest request, Map.Entry<?, ?> entry);
}
