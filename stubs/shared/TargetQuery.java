// Stand-in for a Firestore SDK target (not served): used here only as a type.
package shared;

public class TargetQuery {
}
