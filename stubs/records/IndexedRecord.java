// Stand-in for a jipp attribute-collection model (renamed in this build); CONVERTER is the merged class building it.
package records;

import app.camera.impl.TypeDispatcher;
import attributes.AttributeRecord;
import attributes.TextValue;

public final class IndexedRecord implements AttributeRecord {
    public static final TypeDispatcher CONVERTER = new TypeDispatcher(7);
    public static final int INDEX = 0, NAME = 1, TEXT = 2, DESCRIPTION = 3;
    public Integer index;
    public String name;
    public TextValue text;
    public String description;
}
