// Stand-in for the Firestore SDK's SQLite persistence (obfuscated, not served): o() deletes the local database of a key and database id.
package com.google.firebase.firestore.local;

import android.content.Context;
import com.google.firebase.firestore.I_2;

public final class S_2 {
    public static void o(Context context, Object databaseId, String persistenceKey) throws I_2 {
        context.deleteDatabase("firestore." + persistenceKey + "." + databaseId);
    }
}
