// Stand-in for an obfuscated Firestore SDK step (not served): holds the arguments of a local write.
package sync;

import java.util.HashSet;
import java.util.List;

import core.WriteTime;
import model.PendingWrite;

public final class StoreTask {
    private final Object store;
    private final HashSet<Object> keys;
    private final List<PendingWrite> mutations;
    private final WriteTime writeTime;
    private final int kind;

    public StoreTask(Object store, HashSet<Object> keys, List<PendingWrite> mutations, WriteTime writeTime, int kind) {
        this.store = store;
        this.keys = keys;
        this.mutations = mutations;
        this.writeTime = writeTime;
        this.kind = kind;
    }
}
