// Stand-in for the Firestore SDK's local persistence (obfuscated, not served): its reference and sequence trackers.
package common;

import com.google.firebase.firestore.local.d0_2;
import model.DocumentKey;

public interface LocalDatabase {
    ReferenceTracker getReferenceTracker();

    SequenceTracker sequenceTracker();

    interface ReferenceTracker {
        void removeReference(DocumentKey key);

        void removeTarget(d0_2 target);
    }

    interface SequenceTracker {
        long currentSequence();
    }
}
