/*
 * Copies a list of strings into an array of the same length, keeping the order.
 */
package lib.page.core.ng.common.base;

import java.util.List;

public class ListUtils {

  public static String[] toStringArray(List<String> list) {
    return list.toArray(new String[list.size()]);
  }
}
