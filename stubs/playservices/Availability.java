// Stand-in for Google Play services' availability checker (obfuscated, not served).
package playservices;

import android.content.Context;

public abstract class Availability {
    public static int minimumVersion;

    public abstract int checkAvailability(Context context, int minimumVersion);
}
