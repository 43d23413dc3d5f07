// Stand-in for an obfuscated Firestore SDK enum (not served): error codes.
package com.google.firebase.firestore;

public enum H_2 {
    INVALID_ARGUMENT
}
