// Stand-in for jipp's attribute-collection converter helpers (renamed in this build). A key is a position in the attribute list.
package converters;

import attributes.AttributeEntry;
import attributes.EncodingTag;
import attributes.RecordConverter;
import java.util.List;

public final class RecordConversions {
    public static AttributeEntry buildAttribute(List<?> attributes, EncodingTag tag) {
        return new AttributeEntry(attributes, tag);
    }

    public static Object findValue(RecordConverter converter, List<?> attributes, int key) {
        return key < attributes.size() ? attributes.get(key) : null;
    }

    public static List<?> findAttribute(RecordConverter converter, List<?> attributes, int key) {
        return (List<?>) findValue(converter, attributes, key);
    }
}
