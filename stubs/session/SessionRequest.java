// Stand-in for a CameraX class (not served): a session request, used here only as a type.
package session;

public class SessionRequest {
}
