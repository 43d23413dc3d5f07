// Stand-in for a CameraX groupable feature type.
package feature;

import featurecore.CameraFeature;

public final class StillCaptureFeature implements CameraFeature {
}
