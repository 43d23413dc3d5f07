// Stand-in for CameraX's use-case type lookup (renamed in this build).
package featuregroup;

import camera.CameraUseCase;

public final class UseCaseTypes {
    public static UseCaseType fromUseCase(CameraUseCase useCase) {
        return useCase.type;
    }
}
