// Stand-in for a Firebase component made over a provider (renamed in this build).
package provided;

import java.util.function.Supplier;

public final class ProvidedService {
    private final Supplier<?> provider;

    public ProvidedService(Supplier<?> provider) {
        this.provider = provider;
    }
}
