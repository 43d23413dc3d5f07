// Stand-in for an obfuscated Firestore SDK class (not served): used here only as a type.
package j4;

public class c_2 {
}
