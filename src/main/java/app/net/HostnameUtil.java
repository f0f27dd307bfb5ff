package app.net;

import java.util.regex.Pattern;

/**
 * Host name helpers for the TLS code.
 */
public final class HostnameUtil {
  /**
   * An IPv6 literal holds a colon; an IPv4 literal is only digits and dots. Host names never have a
   * colon and always have a letter in their last label, so neither form catches one.
   */
  private static final Pattern IP_ADDRESS = Pattern.compile(
      "([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");

  private HostnameUtil() {
  }

  public static boolean isIpAddress(String host) {
    // The whole string must match; only the shape is checked, so "999.1" counts as an address
    // while "example.com" does not.
    return IP_ADDRESS.matcher(host).matches();
  }
}
