// Stand-in for AndroidX DataStore's preferences key: equal by name.
package prefs;

public final class StoreKey {
    public final String name;

    public StoreKey(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StoreKey && name.equals(((StoreKey) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
