// Stand-in for an obfuscated class of Cloud Storage for Firebase (not served): holds a lock.
package com.google.firebase.storage;

public class x_2 {
    public final Object a = new Object();
}
