// Stand-in for CameraX's feature-group result "supported" (renamed in this build).
package resolution;

import featuregroup.ResolvedFeatureGroup;

public final class Supported {
    public final ResolvedFeatureGroup featureGroup;

    public Supported(ResolvedFeatureGroup featureGroup) {
        this.featureGroup = featureGroup;
    }
}
