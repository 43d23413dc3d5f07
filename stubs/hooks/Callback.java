// Stand-in for CameraX's CamcorderProfile helper interface (renamed in this build).
package hooks;

import android.media.CamcorderProfile;

public interface Callback {
    CamcorderProfile getCamcorderProfile(int cameraId, int quality);

    boolean hasCamcorderProfile(int cameraId, int quality);
}
