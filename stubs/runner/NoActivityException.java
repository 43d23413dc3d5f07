// Stand-in for CameraX's camera info (renamed in this build): only its lens facing is read.
package runner;

public interface NoActivityException {
    int getLensFacing();
}
