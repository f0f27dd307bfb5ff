package app.net.tls;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Gives the trusted roots that a {@link BasicChainCleaner} ends its chains at.
 */
public final class TrustRoots {
  private TrustRoots() {
  }

  public static X509Certificate[] from(X509TrustManager trustManager) {
    // Every issuer the trust manager accepts is taken as a trust root.
    return trustManager.getAcceptedIssuers();
  }
}
