// Stand-in for an obfuscated class of Cloud Storage for Firebase (not served): a task's listener registries and lock holder.
package com.google.firebase.storage;

public class E_2 {
    public Object c;
    public Object d;
    public Object e;
}
