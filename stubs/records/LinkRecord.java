// Stand-in for a jipp attribute-collection model (renamed in this build); CONVERTER is the merged class building it.
package records;

import app.camera.impl.TypeDispatcher;
import attributes.AttributeRecord;
import java.net.URI;

public final class LinkRecord implements AttributeRecord {
    public static final TypeDispatcher CONVERTER = new TypeDispatcher(11);
    public static final int NAME = 0, DESCRIPTION = 1, URI = 2;
    public String name;
    public String description;
    public URI uri;
}
