// Stand-in for a CameraX session config type (renamed in this build); only passed in.
package session;

public final class SessionConfig {
}
