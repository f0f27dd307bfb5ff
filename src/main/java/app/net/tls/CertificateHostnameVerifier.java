package app.net.tls;

import app.net.HostnameUtil;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

/**
 * Checks a host name or IP literal against the peer's leaf certificate, using subject alternative
 * names and, for DNS only, the common name.
 */
public final class CertificateHostnameVerifier implements HostnameVerifier {
  public static final CertificateHostnameVerifier instance = new CertificateHostnameVerifier();

  private CertificateHostnameVerifier() {
  }

  @Override public boolean verify(String host, SSLSession session) {
    try {
      Certificate[] certificates = session.getPeerCertificates();
      // Only the first (leaf) certificate is checked. An unverified peer throws an SSLException
      // subtype and yields false.
      return matches(host, (X509Certificate) certificates[0]);
    } catch (SSLException e) {
      return false;
    }
  }

  /**
   * Returns true if {@code certificate} matches {@code hostname}.
   */
  public boolean matches(String hostname, X509Certificate certificate) {
    // IP literals are matched only against IP SANs, never against DNS SANs or the common name.
    return HostnameUtil.isIpAddress(hostname)
        ? verifyIpAddress(hostname, certificate)
        : verifyDnsName(hostname, certificate);
  }


  /**
   * Returns true if {@code certificate} matches {@code ipAddress}.
   */
  private boolean verifyIpAddress(String ipAddress, X509Certificate certificate) {
    List<String> altNames = getSubjectAltNames(certificate, ALT_IPA_NAME);
    for (int i = 0, size = altNames.size(); i < size; i++) {
      // This is a plain case-insensitive string compare. The address is not normalized, so the
      // textual forms must be identical.
      if (ipAddress.equalsIgnoreCase(altNames.get(i))) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns true if {@code certificate} matches {@code hostname}.
   */
  private boolean verifyDnsName(String hostname, X509Certificate certificate) {
    // Locale.US keeps locale-specific case rules from altering ASCII host names.
    String hostnameLowerCase = hostname.toLowerCase(Locale.US);
    boolean hasDns = false;
    List<String> altNames = getSubjectAltNames(certificate, ALT_DNS_NAME);
    for (int i = 0, size = altNames.size(); i < size; i++) {
      // Any DNS SAN, matching or not, turns off the common-name fallback below.
      hasDns = true;
      if (matchesHostPattern(hostnameLowerCase, altNames.get(i))) {
        return true;
      }
    }

    // Only check the 'common name' if there were no DNS subject alternative names.
    if (!hasDns) {
      X500Principal principal = certificate.getSubjectX500Principal();
      String cnName = new DistinguishedNames(principal).getAttribute("cn");
      if (cnName != null) {
        return matchesHostPattern(hostnameLowerCase, cnName);
      }
    }

    return false;
  }

  /**
   * Returns all the SubjectAlternativeName (SAN) values, both IP and DNS, from
   * {@code certificate}.
   */
  public static List<String> allSubjectAltNames(X509Certificate certificate) {
    List<String> altIpaNames = getSubjectAltNames(certificate, ALT_IPA_NAME);
    List<String> altDnsNames = getSubjectAltNames(certificate, ALT_DNS_NAME);
    // IP names come first, then DNS names.
    List<String> result = new ArrayList<>(altIpaNames.size() + altDnsNames.size());
    result.addAll(altIpaNames);
    result.addAll(altDnsNames);
    return result;
  }

  /**
   * These are the X.509 GeneralName tags for dNSName (2) and iPAddress (7), as reported by
   * getSubjectAlternativeNames.
   */
  private static final int ALT_DNS_NAME = 2;
  private static final int ALT_IPA_NAME = 7;

  /**
   * Extracts subject alternative names from {@code certificate} that match {@code type}.
   */
  private static List<String> getSubjectAltNames(X509Certificate certificate, int type) {
    List<String> result = new ArrayList<>();
    try {
      Collection<?> subjectAltNames = certificate.getSubjectAlternativeNames();
      if (subjectAltNames == null) {
        return Collections.emptyList();
      }
      for (Object subjectAltName : subjectAltNames) {
        List<?> entry = (List<?>) subjectAltName;
        // Malformed entries are skipped rather than failing the whole lookup.
        if (entry == null || entry.size() < 2) continue;
        Integer altNameType = (Integer) entry.get(0);
        if (altNameType == null) continue;
        if (altNameType == type) {
          String altName = (String) entry.get(1);
          if (altName != null) {
            result.add(altName);
          }
        }
      }
      return result;
    } catch (CertificateParsingException e) {
      // A parse failure counts as no SANs, so verifyDnsName then falls back to the common name.
      return Collections.emptyList();
    }
  }

  /**
   * Quick and dirty pattern matching to match {@code pattern} against {@code hostname}. This
   * Method will always lowercase {@code pattern}. The {@code hostname} is assumed to already be
   * lowercase.
   */
  private boolean matchesHostPattern(String hostname, String pattern) {
    // Basic sanity checks
    if (hostname == null || hostname.length() == 0 || hostname.startsWith(".")
        || hostname.endsWith("..")) {
      // Invalid domain name
      return false;
    }
    if (pattern == null || pattern.length() == 0 || pattern.startsWith(".")
        || pattern.endsWith("..")) {
      // Invalid pattern/domain name
      return false;
    }

    // Normalize hostname and pattern by turning them into absolute domain names if they are not
    // yet absolute.
    //   www.android.com  matches www.android.com
    //   www.android.com  matches www.android.com.
    //   www.android.com. matches www.android.com.
    //   www.android.com. matches www.android.com
    if (!hostname.endsWith(".")) {
      hostname += '.';
    }
    if (!pattern.endsWith(".")) {
      pattern += '.';
    }
    // The pattern is compared in lower case.
    pattern = pattern.toLowerCase(Locale.US);

    // Check for exact match.
    if (!pattern.contains("*")) {
      // The pattern doesn't contain any wildcard, hence doing an exact match
      return hostname.equals(pattern);
    }

    // Check for wildcard match. Only a single leading "*." label is supported.
    if (pattern.startsWith("*.") && pattern.indexOf('*', 1) == -1) {
      // The pattern's '*' must cover at least one character of the hostname.
      if (hostname.length() < pattern.length()) {
        // Cannot possibly match if the hostname is shorter than the pattern.
        return false;
      }

      // A pattern of "*" becomes "*." after normalization and is rejected here.
      if ("*.".equals(pattern)) {
        // A bare wildcard matches nothing.
        return false;
      }

      // Compare the suffix with hostname.
      String suffix = pattern.substring(1);
      if (!hostname.endsWith(suffix)) {
        return false;
      }

      // Comparison of portion of hostname not covered by wildcard to make sure it does not
      // contain a '.' character. E.g. wildcard pattern *.android.com should not
      // match test1.test2.android.com
      int suffixStartIndexInHostname = hostname.length() - suffix.length();

      if (suffixStartIndexInHostname <= 0) {
        return true;
      }

      int wildcardIndexInHostname = hostname.lastIndexOf('.', suffixStartIndexInHostname - 1);
      if (wildcardIndexInHostname != -1) {
        return false;
      }

      return true;
    }

    // Pattern did not match
    return false;
  }
}
