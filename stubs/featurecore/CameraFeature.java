// Stand-in for CameraX's groupable feature type (renamed in this build).
package featurecore;

public interface CameraFeature {
}
