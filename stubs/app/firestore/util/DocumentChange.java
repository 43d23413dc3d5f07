// Stand-in for a Firestore SDK class (not served): a document change, used here only as a type.
package app.firestore.util;

public class DocumentChange {
}
