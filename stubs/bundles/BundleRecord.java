// Stand-in for the Firestore SDK's bundle metadata (obfuscated, not served): named only as a type.
package bundles;

public class BundleRecord {
}
