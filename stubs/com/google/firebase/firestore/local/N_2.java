// Stand-in for an obfuscated class of the Firestore SDK (not served): holds the object its callers read.
package com.google.firebase.firestore.local;

public class N_2 {
    public Object c;
}
