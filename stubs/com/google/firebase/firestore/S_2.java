// Stand-in for an obfuscated class of the Firestore SDK (not served): holds a listener that holds an event sink.
package com.google.firebase.firestore;

public class S_2 {
    public Listener b;

    public static class Listener {
        public Object b;
    }
}
