// Stand-in for a Firestore protobuf enum (not served): the constants used here.
package v4;

public enum FieldTransformType {
    SET_TO_SERVER_VALUE, APPEND_MISSING_ELEMENTS, REMOVE_ALL_FROM_ARRAY, INCREMENT
}
