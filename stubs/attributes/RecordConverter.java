// Stand-in for jipp's AttributeCollection.Converter (renamed in this build).
package attributes;

import java.util.List;

public interface RecordConverter {
    Class<?> getType();

    AttributeEntry createDecoder(List<?> attributes, EncodingTag tag);
}
