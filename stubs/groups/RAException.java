// Stand-in for a jipp attribute-collection model (renamed in this build); CONVERTER is the merged class building it.
package groups;

import app.heartbeat.MultiKindFactory;
import attributes.AttributeRecord;

public final class RAException implements AttributeRecord {
    public static final MultiKindFactory CONVERTER = new MultiKindFactory(10);
    public static final int NAME_KEY = 0, FIRST_KEY = 1, SECOND_KEY = 2, THIRD_KEY = 3;
    public String name;
    public Integer first;
    public Integer second;
    public Integer third;
}
