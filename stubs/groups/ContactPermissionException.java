// Stand-in for a jipp attribute-collection model (renamed in this build); CONVERTER is the merged class building it.
package groups;

import app.heartbeat.MultiKindFactory;
import attributes.AttributeRecord;

public final class ContactPermissionException implements AttributeRecord {
    public static final MultiKindFactory CONVERTER = new MultiKindFactory(7);
    public static final int FIRST_KEY = 0, SECOND_KEY = 1, THIRD_KEY = 2, FOURTH_KEY = 3, FIFTH_KEY = 4,
            SIXTH_KEY = 5, SEVENTH_KEY = 6, EIGHTH_KEY = 7;
    public Integer first;
    public Integer second;
    public Integer third;
    public Integer fourth;
    public Integer fifth;
    public Integer sixth;
    public Integer seventh;
    public Integer eighth;
}
