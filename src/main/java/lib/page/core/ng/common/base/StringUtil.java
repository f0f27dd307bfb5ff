package lib.page.core.ng.common.base;

public class StringUtil {

  /**
   * Returns the text from the first open up to the next close after it, the open included and
   * the close left out; e.g. "a(bc)d" with "(" and ")" gives "(bc". Gives "" when either is
   * missing.
   */
  public static String between(String text, String open, String close) {
    int start = text.indexOf(open);
    if (start < 0) return "";
    // Searched after the whole open, so equal markers work: "'a'" with "'" gives "'a".
    int end = text.indexOf(close, start + open.length());
    if (end < 0) return "";
    return text.substring(start, end);
  }
}
