// Stand-in for CameraX's use-case helpers (renamed in this build).
package camerautil;

import camera.CameraUseCase;
import featuregroup.UseCaseType;

public final class UseCases {
    public static boolean isVideoCapture(CameraUseCase useCase) {
        return useCase.type == UseCaseType.VIDEO_CAPTURE;
    }
}
