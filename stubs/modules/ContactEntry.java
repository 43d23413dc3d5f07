// Stand-in for Google Play services' DynamiteModule.VersionPolicy (renamed in this build).
package modules;

import android.content.Context;

public interface ContactEntry {
    SelectionResult queryCameraState(Context context, String moduleId, VersionSource versions);
}
