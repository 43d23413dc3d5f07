// Stand-in for CameraX's use-case capture types (renamed in this build).
package featuregroup;

public enum UseCaseType {
    IMAGE_CAPTURE, PREVIEW, VIDEO_CAPTURE, UNDEFINED
}
