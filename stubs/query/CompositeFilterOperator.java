// Stand-in for a Firestore SDK enum (not served): the constants used here.
package query;

public enum CompositeFilterOperator {
    AND, OR
}
