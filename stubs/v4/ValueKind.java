// Stand-in for a Firestore protobuf enum (not served): the constants used here.
package v4;

public enum ValueKind {
    FIELD_REFERENCE_VALUE, FUNCTION_VALUE
}
