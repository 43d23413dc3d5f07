// Stand-in for CameraX's feature-group resolver (renamed in this build); with no capability table here, all asked features are taken.
package resolver;

import featurecore.CameraFeature;
import featuregroup.ResolvedFeatureGroup;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import resolution.Supported;
import runner.CameraInfo;
import session.ResultSink;

public final class FeatureGroupResolver {
    private final CameraInfo cameraInfo;
    private final int kind;

    public FeatureGroupResolver(CameraInfo cameraInfo, int kind) {
        this.cameraInfo = cameraInfo;
        this.kind = kind;
    }

    public Object resolve(ResultSink sessionConfig, List<CameraFeature> preferred, int mask, Object defaults) {
        Set<CameraFeature> features = new LinkedHashSet<>(sessionConfig.getRequiredFeatures());
        features.addAll(preferred);
        return new Supported(new ResolvedFeatureGroup(features));
    }
}
