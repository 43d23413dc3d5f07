// Stand-in for an obfuscated Firebase Messaging class (not served): a service that handles intents.
package com.google.firebase.messaging;

import android.content.Intent;

public interface h {
    void handleIntent(Intent intent);
}
