// Stand-in for an obfuscated Firestore SDK class (not served): holds the database a pipeline belongs to.
package l1;

public final class l_2 {
    public final Object b;

    public l_2(Object b) {
        this.b = b;
    }
}
