// Stand-in for a jipp attribute-collection model (renamed in this build); CONVERTER is the merged class building it.
package groups;

import app.heartbeat.MultiKindFactory;
import attributes.AttributeRecord;
import java.net.URI;

public final class ResourceInfo implements AttributeRecord {
    public static final MultiKindFactory CONVERTER = new MultiKindFactory(5);
    public static final int NAME_KEY = 0, URI_KEY = 1, DESCRIPTION_KEY = 2, LOCATION_KEY = 3, INFO_KEY = 4,
            DETAILS_KEY = 5;
    public String name;
    public URI uri;
    public String description;
    public String location;
    public String info;
    public String details;
}
