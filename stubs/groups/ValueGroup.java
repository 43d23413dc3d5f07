// Stand-in for a jipp attribute-collection model (renamed in this build); CONVERTER is the merged class building it.
package groups;

import app.heartbeat.MultiKindFactory;
import attributes.AttributeRecord;
import attributes.AttributeValue;

public final class ValueGroup implements AttributeRecord {
    public static final MultiKindFactory CONVERTER = new MultiKindFactory(11);
    public static final int VALUE_KEY = 0, DETAIL_KEY = 1, NUMBER_KEY = 2;
    public AttributeValue value;
    public NestedValue detail;
    public Integer number;
}
