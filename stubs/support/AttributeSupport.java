// Stand-in for jipp's attribute-collection converter helpers (renamed in this build). A key is a position in the attribute list.
package support;

import attributes.AttributeConverter;
import attributes.AttributeResult;
import attributes.AttributeSpec;
import java.util.List;

public final class AttributeSupport {
    public static AttributeResult coerce(List<?> attributes, AttributeSpec spec) {
        return new AttributeResult(attributes, spec);
    }

    public static Object extractValue(AttributeConverter converter, List<?> attributes, int key) {
        return key < attributes.size() ? attributes.get(key) : null;
    }
}
