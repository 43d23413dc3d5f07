// Stand-in for an obfuscated Firestore SDK enum (not served): states of a bundle load.
package com.google.firebase.firestore;

public enum U_2 {
    RUNNING,
    SUCCESS
}
