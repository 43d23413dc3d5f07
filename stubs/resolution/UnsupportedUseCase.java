// Stand-in for CameraX's feature-group result "unsupported use case" (renamed in this build).
package resolution;

import camera.CameraUseCase;

public final class UnsupportedUseCase {
    public final CameraUseCase useCase;

    public UnsupportedUseCase(CameraUseCase useCase) {
        this.useCase = useCase;
    }
}
