// Stand-in for CameraX's feature-group result "unsupported" (renamed in this build).
package resolution;

public final class Unsupported {
}
