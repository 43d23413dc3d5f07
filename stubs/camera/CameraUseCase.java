// Stand-in for CameraX's use case (renamed in this build): it knows its capture type.
package camera;

import featuregroup.UseCaseType;

public class CameraUseCase {
    public final UseCaseType type;

    public CameraUseCase(UseCaseType type) {
        this.type = type;
    }
}
