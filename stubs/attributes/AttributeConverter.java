// Stand-in for jipp's AttributeCollection.Converter (renamed in this build).
package attributes;

import java.util.List;

public interface AttributeConverter {
    Class<?> getEntityClass();

    AttributeResult create(List<?> attributes, AttributeSpec spec);
}
