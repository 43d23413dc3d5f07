// Stand-in for an obfuscated Firestore interface implemented by a merged class; no member is used.
package com.google.firebase.firestore.local;

public interface B_2 {
}
