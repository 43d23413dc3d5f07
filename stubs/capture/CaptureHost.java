// Stand-in for a CameraX class (not served): holds a request handler and whether it is closed.
package capture;

import config.CaptureSettings;

public class CaptureHost {
    public final Handler handler;
    public boolean closed;

    public CaptureHost(Handler handler) {
        this.handler = handler;
    }

    public interface Handler {
        void apply(CaptureSettings settings);
    }
}
