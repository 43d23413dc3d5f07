// Stand-in for an obfuscated AndroidX back-press dispatcher (not served): named only as a type.
package activity;

public class BackDispatcher {
}
