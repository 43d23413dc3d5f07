// Stand-in for CameraX's camera info: only its lens facing is read.
package runner;

public interface CameraInfo {
    int getLensFacing();
}
