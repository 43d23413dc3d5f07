// Stand-in for a camera-side controller type (renamed in this build); only passed in.
package camera;

public final class CameraController {
}
