// Stand-in for Tink's EngineWrapper for MessageDigest (obfuscated name in this build).
package com.google.crypto.tink.shaded.protobuf;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

public interface B_2 {
    Object getDigest(String algorithm, Provider provider) throws NoSuchAlgorithmException;
}
