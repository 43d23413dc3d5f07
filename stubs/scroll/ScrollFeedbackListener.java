// Stand-in for AndroidX core's ScrollFeedbackProviderCompat (renamed in this build).
package scroll;

public interface ScrollFeedbackListener {
    void onScrollLimit(int inputDeviceId, int source, int axis, boolean isStart);

    void onScrollProgress(int inputDeviceId, int source, int axis, int deltaInPixels);
}
