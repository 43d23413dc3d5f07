// Stand-in for Google Play services' SafetyNet API descriptor (obfuscated, not served).
package safetynet;

import common.ServiceApi;

public final class SafetyNetApis {
    public static final ServiceApi api = new ServiceApi();
}
