// Stand-in for an obfuscated class of a barcode-scanner plug-in (not served): holds the camera state its callers report.
package camera;

public class CameraState {
    public long textureId;
    public double width;
    public double height;
    public int currentTorchState;
    public int numberOfCameras;
}
