// Stand-in for an outside library's singleton default value (obfuscated, not served).
package values;

public final class DefaultValue {
    public static final DefaultValue INSTANCE = new DefaultValue();
}
