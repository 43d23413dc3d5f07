// Stand-in for ReLinker's zip-file-and-entry holder (renamed in this build).
package shared;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipEntryRef {
    private final int kind;
    public ZipFile zipFile;
    public ZipEntry entry;

    public ZipEntryRef(int kind) {
        this.kind = kind;
    }
}
