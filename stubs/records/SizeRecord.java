// Stand-in for a jipp attribute-collection model (renamed in this build); CONVERTER is the merged class building it.
package records;

import app.camera.impl.TypeDispatcher;
import attributes.AttributeRecord;

public final class SizeRecord implements AttributeRecord {
    public static final TypeDispatcher CONVERTER = new TypeDispatcher(10);
    public static final int NAME = 0, WIDTH = 1, HEIGHT = 2, DEPTH = 3;
    public String name;
    public Integer width;
    public Integer height;
    public Integer depth;
}
