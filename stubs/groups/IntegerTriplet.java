// Stand-in for a jipp attribute-collection model (renamed in this build); CONVERTER is the merged class building it.
package groups;

import app.heartbeat.MultiKindFactory;
import attributes.AttributeRecord;

public final class IntegerTriplet implements AttributeRecord {
    public static final MultiKindFactory CONVERTER = new MultiKindFactory(8);
    public static final int FIRST_KEY = 0, SECOND_KEY = 1, THIRD_KEY = 2;
    public Integer first;
    public Integer second;
    public Integer third;
}
