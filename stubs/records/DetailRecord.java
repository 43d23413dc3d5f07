// Stand-in for a jipp attribute-collection model (renamed in this build); CONVERTER is the merged class building it.
package records;

import app.camera.impl.TypeDispatcher;
import attributes.AttributeRecord;
import attributes.TextValue;
import java.util.List;
import values.DetailValue;

public final class DetailRecord implements AttributeRecord {
    public static final TypeDispatcher CONVERTER = new TypeDispatcher(6);
    public static final int SOURCE = 0, ERROR = 1, USAGE = 2, VARIANT = 3, LABEL = 4, ENTRIES = 5, TITLE = 6,
            EXTENT = 7, VALUE = 8, LAYOUT = 9, TEXT = 10, ZONE = 11, ALIGNMENT = 12, EXTRA_ENTRIES = 13;
    public DetailSource source;
    public PrinterException error;
    public DetailUsage usage;
    public DetailVariant variant;
    public TextValue label;
    public List<?> entries;
    public TextValue title;
    public DetailExtent extent;
    public DetailValue value;
    public DetailLayout layout;
    public String text;
    public DetailZone zone;
    public DetailAlignment alignment;
    public List<?> extraEntries;
}
