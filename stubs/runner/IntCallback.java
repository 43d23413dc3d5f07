// Stand-in for an int callback of an outside library (obfuscated, not served).
package runner;

public interface IntCallback {
    void call(int value);
}
