package app.net.tls;

import javax.security.auth.x500.X500Principal;

/**
 * Reads attribute values out of a distinguished name in its RFC 2253 form, where the most specific
 * name comes first.
 */
public final class DistinguishedNames {
  private final String dn;

  public DistinguishedNames(X500Principal principal) {
    this.dn = principal.getName(X500Principal.RFC2253);
  }

  /**
   * Returns the first value of the attribute {@code type} (compared ignoring case), which is the most
   * specific one, or null if the name has none.
   */
  public String getAttribute(String type) {
    int pos = 0;
    int length = dn.length();
    // Each pass reads one type=value pair and leaves pos just past its separator.
    while (pos < length) {
      int equals = dn.indexOf('=', pos);
      if (equals < 0) {
        return null;
      }
      String name = dn.substring(pos, equals).trim();
      StringBuilder value = new StringBuilder();
      int i = equals + 1;
      // Inside quotes, separators are part of the value. The quotes themselves are not copied.
      boolean quoted = i < length && dn.charAt(i) == '"';
      if (quoted) {
        i++;
      }
      for (; i < length; i++) {
        char ch = dn.charAt(i);
        if (ch == '\\' && i + 1 < length) {
          i = unescape(i + 1, value);
        } else if (quoted && ch == '"') {
          quoted = false;
        } else if (!quoted && (ch == ',' || ch == '+' || ch == ';')) {
          break;
        } else {
          value.append(ch);
        }
      }
      if (name.equalsIgnoreCase(type)) {
        return value.toString();
      }
      pos = i + 1;
    }
    return null;
  }

  /**
   * Appends the character escaped at {@code i}, either itself or as two hex digits of a UTF-8 byte
   * sequence, and returns the index of its last character.
   */
  private int unescape(int i, StringBuilder value) {
    if (i + 1 < dn.length() && isHex(dn.charAt(i)) && isHex(dn.charAt(i + 1))) {
      java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
      int j = i;
      while (j + 1 < dn.length() && isHex(dn.charAt(j)) && isHex(dn.charAt(j + 1))) {
        bytes.write(Integer.parseInt(dn.substring(j, j + 2), 16));
        j += 2;
        // Escaped hex pairs in a row form one UTF-8 sequence, e.g. "\C3\A9" decodes to "é".
        if (j + 2 < dn.length() && dn.charAt(j) == '\\' && isHex(dn.charAt(j + 1))
            && isHex(dn.charAt(j + 2))) {
          j++;
        } else {
          break;
        }
      }
      value.append(new String(bytes.toByteArray(), java.nio.charset.StandardCharsets.UTF_8));
      // The caller's loop steps past the returned index.
      return j - 1;
    }
    // e.g. "\," gives ",".
    value.append(dn.charAt(i));
    return i;
  }

  private static boolean isHex(char c) {
    return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
  }
}
