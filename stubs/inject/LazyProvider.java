// Stand-in for Firebase's lazy provider (obfuscated, not served): gives its value.
package inject;

public interface LazyProvider {
    Object get();
}
