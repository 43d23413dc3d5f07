// Stand-in for an obfuscated Firestore SDK enum (not served): what a target is for.
package com.google.firebase.firestore.local;

public enum E_2 {
    LISTEN
}
