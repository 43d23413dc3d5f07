// Stand-in for a Firestore protobuf enum (not served): the constants used here.
package v4;

public enum PreconditionType {
    UPDATE_TIME, EXISTS, CONDITIONTYPE_NOT_SET
}
