package app.net.tls;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Walks from the leaf through the certificates the server sent, each signed by the next, until a
 * trusted root signs one. Certificates outside that path are dropped.
 */
public final class BasicChainCleaner extends ChainCleaner {
  /** Longer chains are refused, so a loop of cross-signed certificates ends. */
  private static final int MAX_SIGNERS = 9;

  private final X509Certificate[] trustRoots;

  public BasicChainCleaner(X509Certificate[] trustRoots) {
    this.trustRoots = trustRoots;
  }

  @Override
  public List<Certificate> clean(List<Certificate> chain, String hostname)
      throws SSLPeerUnverifiedException {
    // The first certificate is the leaf. An empty chain throws NoSuchElementException here.
    Deque<Certificate> queue = new ArrayDeque<>(chain);
    List<Certificate> result = new ArrayList<>();
    result.add(queue.removeFirst());
    boolean foundTrustedCertificate = false;

    followIssuerChain:
    for (int c = 0; c < MAX_SIGNERS; c++) {
      X509Certificate toVerify = (X509Certificate) result.get(result.size() - 1);

      X509Certificate trustedCert = findTrustedSigner(toVerify);
      if (trustedCert != null) {
        // The root is added unless the chain already ends with it.
        if (result.size() > 1 || !toVerify.equals(trustedCert)) {
          result.add(trustedCert);
        }
        // A self-signed trusted root ends the chain. A trusted certificate signed by another is
        // kept, and the walk goes on from it.
        if (verifySignature(trustedCert, trustedCert)) {
          return result;
        }
        foundTrustedCertificate = true;
        continue;
      }

      // Each certificate the server sent is used at most once, since a match is removed.
      for (Iterator<Certificate> i = queue.iterator(); i.hasNext(); ) {
        X509Certificate signingCert = (X509Certificate) i.next();
        if (verifySignature(toVerify, signingCert)) {
          i.remove();
          result.add(signingCert);
          continue followIssuerChain;
        }
      }

      // A trusted certificate was reached earlier, so the chain may end without a self-signed
      // root.
      if (foundTrustedCertificate) {
        return result;
      }
      throw new SSLPeerUnverifiedException(
          "Failed to find a trusted cert that signed " + toVerify);
    }

    // Reached after MAX_SIGNERS passes with no end found.
    throw new SSLPeerUnverifiedException(
        "Certificate chain too long: " + result);
  }

  private X509Certificate findTrustedSigner(X509Certificate cert) {
    for (X509Certificate root : trustRoots) {
      if (root.getSubjectX500Principal().equals(cert.getIssuerX500Principal())
          && verifySignature(cert, root)) {
        return root;
      }
    }
    return null;
  }

  /** Returns true if {@code toVerify} was signed by {@code signingCert}'s key. */
  private boolean verifySignature(X509Certificate toVerify, X509Certificate signingCert) {
    // Any verify failure means "not signed by this key", not an error.
    if (!toVerify.getIssuerX500Principal().equals(signingCert.getSubjectX500Principal())) {
      return false;
    }
    try {
      toVerify.verify(signingCert.getPublicKey());
      return true;
    } catch (GeneralSecurityException verifyFailed) {
      return false;
    }
  }
}
