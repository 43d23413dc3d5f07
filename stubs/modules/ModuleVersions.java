// Stand-in for Google Play services' DynamiteModule.VersionPolicy.IVersions (renamed in this build).
package modules;

import android.content.Context;

public interface ModuleVersions {
    int getLocalVersion(Context context, String moduleId);

    int getRemoteVersion(Context context, String moduleId, boolean forceStaging);
}
