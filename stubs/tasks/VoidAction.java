// Stand-in for a CameraX action (not served): an action without a result.
package tasks;

public interface VoidAction {
    void invoke();
}
