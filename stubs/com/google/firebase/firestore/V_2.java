// Stand-in for an obfuscated class of the Firestore SDK (not served): the progress of a bundle load, made by its callers.
package com.google.firebase.firestore;

public class V_2 {
    public V_2(int documentsLoaded, int totalDocuments, long bytesLoaded, long totalBytes, Exception error, U_2 state) {
    }
}
