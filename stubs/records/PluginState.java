// Stand-in for a jipp attribute-collection model (renamed in this build); CONVERTER is the merged class building it.
package records;

import app.camera.impl.TypeDispatcher;
import attributes.AttributeRecord;

public final class PluginState implements AttributeRecord {
    public static final TypeDispatcher CONVERTER = new TypeDispatcher(8);
    public static final int STATE = 0, LEVEL = 1, COUNT = 2, TOTAL = 3, MINIMUM = 4, MAXIMUM = 5, OFFSET = 6, LIMIT = 7;
    public Integer state;
    public Integer level;
    public Integer count;
    public Integer total;
    public Integer minimum;
    public Integer maximum;
    public Integer offset;
    public Integer limit;
}
