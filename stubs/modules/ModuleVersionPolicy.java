// Stand-in for Google Play services' DynamiteModule.VersionPolicy (renamed in this build).
package modules;

import android.content.Context;

public interface ModuleVersionPolicy {
    ModuleSelection selectModule(Context context, String moduleId, ModuleVersions versions);
}
