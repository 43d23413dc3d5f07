// Stand-in for an obfuscated holder of Google Play services' availability checker (not served).
package playservices;

public final class AvailabilityHolder {
    public static final Object lock = new Object();
    public static Availability instance;
}
