// Stand-in for the Firestore SDK's persistence layer (not served): runs named steps and tracks the listen sequence.
package shared;

public interface LocalDatabase {
    Object runForResult(String action, Object step);

    void runTransaction(String action, Object step);

    Sequence sequenceTracker();

    interface Sequence {
        long currentSequence();
    }
}
