// Stand-in for a Firestore SDK mutation (not served): holds the key of the document it writes.
package model;

public final class PendingWrite {
    public final Object key;

    public PendingWrite(Object key) {
        this.key = key;
    }
}
