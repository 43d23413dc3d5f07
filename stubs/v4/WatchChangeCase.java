// Stand-in for a Firestore protobuf enum (not served): the constants used here.
package v4;

public enum WatchChangeCase {
    TARGET_CHANGE, DOCUMENT_CHANGE, DOCUMENT_DELETE, DOCUMENT_REMOVE, FILTER, RESPONSETYPE_NOT_SET
}
