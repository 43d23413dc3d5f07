// Stand-in for FirebaseApp as a component type (renamed in this build).
package platform;

public final class HostApp {
}
