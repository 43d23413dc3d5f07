// Stand-in for CameraX's session config (renamed in this build): the features and use cases it asks for.
package session;

import camera.CameraUseCase;
import featurecore.CameraFeature;
import java.util.List;
import java.util.Set;

public interface ResultSink {
    List<CameraFeature> getPreferredFeatures();

    Set<CameraFeature> getRequiredFeatures();

    List<CameraUseCase> getUseCases();
}
