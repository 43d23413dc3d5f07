// Stand-in for CameraX's ImageCapture use case (renamed in this build).
package camera;

import featuregroup.UseCaseType;

public final class StillCapture extends CameraUseCase {
    public StillCapture() {
        super(UseCaseType.IMAGE_CAPTURE);
    }
}
