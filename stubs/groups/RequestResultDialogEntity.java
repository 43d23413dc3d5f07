// Stand-in for a jipp attribute-collection model (renamed in this build); CONVERTER is the merged class building it.
package groups;

import app.heartbeat.MultiKindFactory;
import attributes.AttributeRecord;
import attributes.AttributeValue;

public final class RequestResultDialogEntity implements AttributeRecord {
    public static final MultiKindFactory CONVERTER = new MultiKindFactory(6);
    public static final int VALUE_KEY = 0;
    public AttributeValue value;
}
