// Stand-in for CameraX's CameraCharacteristicsCompat (renamed in this build).
package characteristics;

import android.hardware.camera2.CameraCharacteristics;

public interface CharacteristicsStore {
    <T> T get(CameraCharacteristics.Key<T> key);
}
