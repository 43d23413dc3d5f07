// Stand-in for the Firestore SDK's local persistence (obfuscated, not served): its reference tracker beside what shared.LocalDatabase holds.
package common;

import com.google.firebase.firestore.local.d0_2;
import model.DocumentKey;

public interface LocalDatabase extends shared.LocalDatabase {
    ReferenceTracker getReferenceTracker();

    interface ReferenceTracker {
        void removeReference(DocumentKey key);

        void removeTarget(d0_2 target);
    }
}
