// Stand-in for a CameraX session callback type (renamed in this build); only passed in.
package session;

public interface SessionCallback {
}
