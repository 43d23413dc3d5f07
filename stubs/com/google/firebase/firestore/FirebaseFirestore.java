// Stand-in for the Firestore SDK's FirebaseFirestore (obfuscated, not served): holds its context, database id and persistence key.
package com.google.firebase.firestore;

import android.content.Context;

public class FirebaseFirestore {
    public Context b;
    public Object c;
    public String d;
}
