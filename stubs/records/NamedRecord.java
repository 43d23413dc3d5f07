// Stand-in for a jipp attribute-collection model (renamed in this build); CONVERTER is the merged class building it.
package records;

import app.camera.impl.TypeDispatcher;
import attributes.AttributeRecord;
import attributes.TextValue;

public final class NamedRecord implements AttributeRecord {
    public static final TypeDispatcher CONVERTER = new TypeDispatcher(5);
    public static final int NAME = 0, TEXT = 1, KIND = 2;
    public String name;
    public TextValue text;
    public RecordKind kind;
}
