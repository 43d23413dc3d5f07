// Stand-in for an obfuscated Firestore SDK class (not served): holds a local write's batch id and changes.
package com.google.firebase.firestore.local;

public final class h {
    public final int a;
    public final Object b;

    public h(int a, Object b) {
        this.a = a;
        this.b = b;
    }
}
