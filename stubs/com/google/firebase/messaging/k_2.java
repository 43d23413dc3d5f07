// Stand-in for an obfuscated class of Firebase Cloud Messaging (not served): handles an intent.
package com.google.firebase.messaging;

import android.content.Intent;

public interface k_2 {
    void a(Intent intent);
}
