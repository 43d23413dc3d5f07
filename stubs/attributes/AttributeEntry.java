// Stand-in for jipp's Attribute (renamed in this build): attributes with their encoding tag.
package attributes;

import java.util.List;

public final class AttributeEntry {
    private final List<?> values;
    private final EncodingTag tag;

    public AttributeEntry(List<?> values, EncodingTag tag) {
        this.values = values;
        this.tag = tag;
    }
}
