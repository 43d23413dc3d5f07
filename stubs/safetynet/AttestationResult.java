// Stand-in for Google Play services' SafetyNet client (obfuscated, not served): made by its callers, never read.
package safetynet;

import android.content.Context;
import com.google.android.gms.common.api.e_2;
import common.ServiceApi;

public class AttestationResult {
    public AttestationResult(Context context, Object activity, ServiceApi api, Object options, e_2 settings) {
    }
}
