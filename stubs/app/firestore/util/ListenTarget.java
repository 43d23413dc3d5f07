// Stand-in for a Firestore SDK class (not served): a listen target, used here only as a type.
package app.firestore.util;

public class ListenTarget {
}
