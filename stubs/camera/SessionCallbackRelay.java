// Stand-in for a CameraX relay class (not served): holds the session callback it passes calls to.
package camera;

import android.hardware.camera2.CameraCaptureSession;

public final class SessionCallbackRelay {
    public final CameraCaptureSession.StateCallback callback;

    public SessionCallbackRelay(CameraCaptureSession.StateCallback callback) {
        this.callback = callback;
    }
}
