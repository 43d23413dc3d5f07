// Stand-in for a CameraX surface callback (obfuscated, not served): closes its surface.
package runner;

public interface ClosableSurface {
    void close();
}
