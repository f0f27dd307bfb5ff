package app.net.tls;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Turns the chain a server sends into the chain from its leaf to a trusted root, dropping the
 * certificates that do not belong to it.
 */
public abstract class ChainCleaner {
  /**
   * Throws when the chain cannot be led to a trusted root.
   */
  public abstract List<Certificate> clean(List<Certificate> chain, String hostname)
      throws SSLPeerUnverifiedException;
}
