// Stand-in for an obfuscated Firestore SDK class (not served): holds a target's id and data.
package com.google.firebase.firestore.local;

public final class u_2 {
    public int a;
    public d0_2 b;
}
