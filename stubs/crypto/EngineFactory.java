// Stand-in for Tink's EngineWrapper for Signature (renamed in this build).
package crypto;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

public interface EngineFactory {
    Object getSignature(String algorithm, Provider provider) throws NoSuchAlgorithmException;
}
