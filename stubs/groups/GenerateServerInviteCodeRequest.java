// Stand-in for a jipp attribute-collection model (renamed in this build); CONVERTER is the merged class building it.
package groups;

import app.heartbeat.MultiKindFactory;
import attributes.AttributeRecord;

public final class GenerateServerInviteCodeRequest implements AttributeRecord {
    public static final MultiKindFactory CONVERTER = new MultiKindFactory(9);
    public static final int NAME_KEY = 0, VALUE_KEY = 1;
    public String name;
    public ItemValue value;
}
