// Stand-in for an obfuscated CameraX capture session (not served): its lock, surfaces, open state and debug log.
package capture;

import android.util.Log;
import java.util.List;

public abstract class CaptureSession {
    public final Object lock = new Object();
    public List<Object> surfaces;

    public abstract boolean isOpen();

    public void log(String message) {
        Log.d("CaptureSession", message);
    }
}
