// Stand-in for Google Play services' DynamiteModule version lookups (renamed in this build).
package modules;

import android.content.Context;

public interface VersionSource {
    int findVersion(Context context, String moduleId, boolean forceStaging);

    int findLocalVersion(Context context, String moduleId);
}
