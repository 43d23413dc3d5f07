// Stand-in for an obfuscated Firestore SDK class (not served): used here only as a type.
package N3;

public class i_2 {
}
