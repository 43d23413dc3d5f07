// Stand-in for Google Play services' DynamiteModule selection result (renamed in this build).
package modules;

public final class SelectionResult {
    public int version;
    public int localVersion;
    public int selection;
}
