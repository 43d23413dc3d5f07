// Stand-in for a Firestore protobuf enum (not served): the constants used here.
package v4;

public enum FilterType {
    COMPOSITE_FILTER, FIELD_FILTER, UNARY_FILTER
}
