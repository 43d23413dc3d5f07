// Stand-in for an obfuscated Firestore SDK index manager (not served): holds its serializer; keeping an index is the subclass's.
package com.google.firebase.firestore.local;

import index.IndexEntry;

public abstract class L_2 {
    public final W_2 b;

    protected L_2(W_2 b) {
        this.b = b;
    }

    public abstract void t(IndexEntry entry);
}
