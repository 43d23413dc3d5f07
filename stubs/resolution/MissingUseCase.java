// Stand-in for CameraX's feature-group result "use case missing" (renamed in this build).
package resolution;

import featurecore.CameraFeature;

public final class MissingUseCase {
    public final String requiredUseCase;
    public final CameraFeature feature;

    public MissingUseCase(String requiredUseCase, CameraFeature feature) {
        this.requiredUseCase = requiredUseCase;
        this.feature = feature;
    }
}
