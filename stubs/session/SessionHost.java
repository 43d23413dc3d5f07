// Stand-in for a CameraX class (not served): holds a session's request handler and whether it is closed.
package session;

import config.CaptureSettings;

public class SessionHost {
    public final Handler handler;
    public boolean closed;

    public SessionHost(Handler handler) {
        this.handler = handler;
    }

    public interface Handler {
        void apply(CaptureSettings settings);
    }
}
