// Stand-in for an obfuscated Firestore SDK serializer (not served): decoding index segments is Firestore's and is not done here.
package com.google.firebase.firestore.local;

import java.util.ArrayList;

public class W_2 {
    public static ArrayList<Object> q(t4.i_2 index) {
        throw new UnsupportedOperationException("Firestore index decoding");
    }
}
