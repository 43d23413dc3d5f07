// Stand-in for the Firestore SDK's document key (obfuscated, not served): named only as a type.
package model;

public class DocumentKey {
}
