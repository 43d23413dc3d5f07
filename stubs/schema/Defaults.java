// Stand-in for an outside library's singleton of defaults (obfuscated, not served).
package schema;

public final class Defaults {
    public static final Defaults INSTANCE = new Defaults();
}
