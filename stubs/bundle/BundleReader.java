// Stand-in for a Firestore SDK bundle class (not served): reads elements from a stream; parsing is the subclass's.
package bundle;

import java.io.IOException;
import java.io.InputStream;

public abstract class BundleReader {
    public final InputStream input;
    public BundleHeader metadata;
    public long bytesRead;

    protected BundleReader(InputStream input) {
        this.input = input;
    }

    public abstract Object nextElement() throws IOException;

    public void abort(String message) throws IOException {
        input.close();
    }
}
