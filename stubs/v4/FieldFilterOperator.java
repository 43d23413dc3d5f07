// Stand-in for a Firestore protobuf enum (not served): the constants used here.
package v4;

public enum FieldFilterOperator {
    LESS_THAN, LESS_THAN_OR_EQUAL, EQUAL, NOT_EQUAL, GREATER_THAN_OR_EQUAL, GREATER_THAN, ARRAY_CONTAINS, IN, ARRAY_CONTAINS_ANY, NOT_IN
}
