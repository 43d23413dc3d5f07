// Stand-in for an obfuscated Google Play services API-settings class (not served): made by its callers, never read.
package com.google.android.gms.common.api;

import android.os.Looper;
import executors.SerialExecutor;

public class e_2 {
    public e_2(SerialExecutor mapper, Looper looper) {
    }
}
