// Stand-in for Kotlin's Pair as merged into an outside library (not served): a key and its value.
package core;

public final class KeyValue {
    public final String key;
    public final Object value;

    public KeyValue(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
