// Stand-in for Firebase's ComponentContainer (renamed in this build).
package components;

import java.util.function.Supplier;

public interface PrinterValidation {
    <T> T get(Class<T> type);

    <T> Supplier<T> getProvider(Class<T> type);
}
