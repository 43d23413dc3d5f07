// Stand-in for a Firestore protobuf enum (not served): the constants used here.
package v4;

public enum UnaryFilterOperator {
    IS_NAN, IS_NULL, IS_NOT_NAN, IS_NOT_NULL
}
