/*
 * Shows an integer in a text view as its decimal string.
 */
package lib.page.core.ng.common.base;

import android.widget.TextView;

public class TextViewUtils {

  public static void setCount(TextView textView, int count) {
    textView.setText(String.valueOf(count));
  }
}
