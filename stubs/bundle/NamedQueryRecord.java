// Stand-in for a Firestore SDK bundle class (not served): holds a named query as saved in a bundle.
package bundle;

import java.util.List;

public final class NamedQueryRecord {
    public final Query bundled;

    public NamedQueryRecord(Query bundled) {
        this.bundled = bundled;
    }

    public static final class Query {
        public final Target target;
        public final Object limitType;

        public Query(Target target, Object limitType) {
            this.target = target;
            this.limitType = limitType;
        }
    }

    public static final class Target {
        public final String path;
        public final String collectionGroup;
        public final List<?> filters;
        public final List<?> orderBy;
        public final long limit;
        public final Object startAt;
        public final Object endAt;

        public Target(String path, String collectionGroup, List<?> filters, List<?> orderBy, long limit, Object startAt, Object endAt) {
            this.path = path;
            this.collectionGroup = collectionGroup;
            this.filters = filters;
            this.orderBy = orderBy;
            this.limit = limit;
            this.startAt = startAt;
            this.endAt = endAt;
        }
    }
}
