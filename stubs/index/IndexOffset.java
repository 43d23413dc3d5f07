// Stand-in for a Firestore SDK index offset (not served): used here only as a type.
package index;

public class IndexOffset {
}
