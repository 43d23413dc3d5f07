// Stand-in for a Firestore SDK bundle class (not served): collects a bundle's elements and counts progress.
package bundle;

import com.google.firebase.firestore.U_2;
import com.google.firebase.firestore.V_2;

import java.util.ArrayList;
import java.util.List;

public final class BundleLoader {
    private final BundleHeader header;
    private final List<Object> elements = new ArrayList<>();
    private long bytes;

    public BundleLoader(Object store, BundleHeader header) {
        this.header = header;
    }

    public V_2 addElement(Object element, long byteCount) {
        elements.add(element);
        bytes += byteCount;
        return new V_2(elements.size(), header.totalDocuments, bytes, header.totalBytes, null, U_2.RUNNING);
    }

    public List<Object> applyChanges() {
        return elements;
    }
}
