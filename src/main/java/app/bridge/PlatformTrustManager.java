/*
 * Implements X509TrustManager by delegating client and server certificate checks to the platform's
 * default X509 trust manager, which is looked up again on every check. Lookup failures surface as
 * CertificateException.
 */
package app.bridge;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class PlatformTrustManager implements X509TrustManager {
  @Override
  public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType)
      throws CertificateException {
    systemTrustManager().checkClientTrusted(chain, authType);
  }

  @Override
  public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType)
      throws CertificateException {
    systemTrustManager().checkServerTrusted(chain, authType);
  }

  @Override
  public java.security.cert.X509Certificate[] getAcceptedIssuers() {
    // Reports an empty array of issuers instead of asking the default trust manager.
    return new java.security.cert.X509Certificate[0];
  }

  // Validates certificates against the platform's default trust store.
  private static X509TrustManager systemTrustManager() throws CertificateException {
    try {
      TrustManagerFactory factory =
          TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      factory.init((KeyStore) null);
      // The first X509TrustManager the factory returns is used. If there is none, the method
      // throws after the loop.
      for (TrustManager manager : factory.getTrustManagers()) {
        if (manager instanceof X509TrustManager) {
          return (X509TrustManager) manager;
        }
      }
    } catch (GeneralSecurityException e) {
      // Algorithm and key store errors are wrapped, so callers only see CertificateException.
      throw new CertificateException(e);
    }
    throw new CertificateException("No default X509TrustManager available");
  }
}
