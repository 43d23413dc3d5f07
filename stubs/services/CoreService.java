// Stand-in for a Firebase component type (renamed in this build); only its class is named.
package services;

public final class CoreService {
}
