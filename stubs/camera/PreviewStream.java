// Stand-in for CameraX's Preview use case (renamed in this build).
package camera;

import featuregroup.UseCaseType;

public final class PreviewStream extends CameraUseCase {
    public PreviewStream() {
        super(UseCaseType.PREVIEW);
    }
}
