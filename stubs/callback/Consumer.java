// Stand-in for the Firestore SDK's consumer interface (not served): accepts one value.
package callback;

public interface Consumer {
    void accept(Object value);
}
