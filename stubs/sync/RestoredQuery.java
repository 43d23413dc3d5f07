// Stand-in for a Firestore SDK query (not served): holds a query rebuilt from a bundle.
package sync;

import java.util.List;

/**
 * Only holds its arguments; none is read or checked.
 */
public final class RestoredQuery {
    private final String path;
    private final String collectionGroup;
    private final List<?> filters;
    private final List<?> orderBy;
    private final long limit;
    private final Object limitType;
    private final Object startAt;
    private final Object endAt;

    public RestoredQuery(String path, String collectionGroup, List<?> filters, List<?> orderBy, long limit, Object limitType, Object startAt, Object endAt) {
        this.path = path;
        this.collectionGroup = collectionGroup;
        this.filters = filters;
        this.orderBy = orderBy;
        this.limit = limit;
        this.limitType = limitType;
        this.startAt = startAt;
        this.endAt = endAt;
    }
}
