// Stand-in for CameraX's resolved feature group (renamed in this build): the features taken.
package featuregroup;

import featurecore.CameraFeature;
import java.util.Set;

public final class ResolvedFeatureGroup {
    private final Set<CameraFeature> features;

    public ResolvedFeatureGroup(Set<CameraFeature> features) {
        this.features = features;
    }
}
