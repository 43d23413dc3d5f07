// Stand-in for jipp's Attribute (renamed in this build): attributes with the type they were coerced for.
package attributes;

import java.util.List;

public final class AttributeResult {
    private final List<?> values;
    private final AttributeSpec spec;

    public AttributeResult(List<?> values, AttributeSpec spec) {
        this.values = values;
        this.spec = spec;
    }
}
