// Stand-in for an obfuscated class of the Firestore SDK (not served): the SDK's checked exception, with its message and cause.
package com.google.firebase.firestore;

public class I_2 extends Exception {
    public I_2(String message, H_2 code, Exception cause) {
        super(message, cause);
    }
}
