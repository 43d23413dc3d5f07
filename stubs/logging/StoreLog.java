// Stand-in for the Firestore SDK's logger (not served): formats a warning and writes it to the Android log.
package logging;

import android.util.Log;

public final class StoreLog {
    public static void warn(String tag, String format, Object... args) {
        Log.w(tag, String.format(format, args));
    }
}
