// Stand-in for an obfuscated Firestore SDK class (not served): a bundle load told of progress, success or failure.
package com.google.firebase.firestore;

public interface T_2 {
    void a(I_2 error);

    void b(V_2 result);

    void c(V_2 progress);
}
