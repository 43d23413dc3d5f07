// Stand-in for an outside library's value holder (obfuscated, not served): holds the value it is made with.
package schema;

import values.DefaultValue;

public final class ValueHolder {
    private final DefaultValue value;

    public ValueHolder(DefaultValue value) {
        this.value = value;
    }
}
