// Stand-in for a Firestore protobuf enum (not served): the constants used here.
package v4;

public enum OrderDirection {
    ASCENDING, DESCENDING
}
