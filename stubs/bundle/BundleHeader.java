// Stand-in for a Firestore SDK bundle class (not served): holds a bundle's totals.
package bundle;

public final class BundleHeader {
    public final int totalDocuments;
    public final long totalBytes;

    public BundleHeader(int totalDocuments, long totalBytes) {
        this.totalDocuments = totalDocuments;
        this.totalBytes = totalBytes;
    }
}
