// Stand-in for Google Play services' DynamiteModule.VersionPolicy.SelectionResult (renamed in this build).
package modules;

public final class ModuleSelection {
    public int localVersion;
    public int remoteVersion;
    public int selection;
}
