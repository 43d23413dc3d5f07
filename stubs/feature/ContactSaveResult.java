// Stand-in for a CameraX groupable feature type (renamed in this build).
package feature;

import featurecore.CameraFeature;

public final class ContactSaveResult implements CameraFeature {
}
