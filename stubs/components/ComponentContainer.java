// Stand-in for Firebase's ComponentContainer.
package components;

import java.util.function.Supplier;

/**
 * getProvider gives a java.util.function.Supplier here, where Firebase gives its own Provider
 * type.
 */
public interface ComponentContainer {
    <T> T get(Class<T> type);

    <T> Supplier<T> getProvider(Class<T> type);
}
