// Stand-in for CameraX's Logger (renamed in this build): forwards to android.util.Log.
package diagnostics;

import android.util.Log;

public final class PrinterInfo {
    public static int log(String tag, String message) {
        return Log.d(tag, message);
    }
}
