// Stand-in for a jipp attribute-collection model (renamed in this build); CONVERTER is the merged class building it.
package records;

import app.camera.impl.TypeDispatcher;
import attributes.AttributeRecord;
import attributes.ValueBound;

public final class RangeRecord implements AttributeRecord {
    public static final TypeDispatcher CONVERTER = new TypeDispatcher(9);
    public static final int LOWER = 0, UPPER = 1;
    public ValueBound lower;
    public ValueBound upper;
}
