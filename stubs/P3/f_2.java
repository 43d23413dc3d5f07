// Stand-in for an obfuscated Firestore SDK class (not served): used here only as a type.
package P3;

public class f_2 {
}
