// Stand-in for a shared empty default value passed by this build (renamed in this build).
package defaults;

public final class EmptyValues {
    public static final EmptyValues INSTANCE = new EmptyValues();
}
