// Stand-in for an obfuscated class of the Firestore SDK (not served): the data of one listen target, holding the target its callers read.
package com.google.firebase.firestore.local;

import shared.TargetQuery;

public class d0_2 {
    public final TargetQuery a;

    public d0_2(TargetQuery target, int targetId, long sequenceNumber, E_2 purpose) {
        this.a = target;
    }
}
