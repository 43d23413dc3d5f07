// Stand-in for a Firestore SDK field index (not served): holds an index's id, collection group, segments and offset.
package index;

import java.util.ArrayList;

public final class IndexEntry {
    public static final IndexOffset DEFAULT_OFFSET = new IndexOffset();

    private final int id;
    private final String collectionGroup;
    private final ArrayList<?> segments;
    private final IndexOffset offset;

    public IndexEntry(int id, String collectionGroup, ArrayList<?> segments, IndexOffset offset) {
        this.id = id;
        this.collectionGroup = collectionGroup;
        this.segments = segments;
        this.offset = offset;
    }
}
