/*
 * Builds one ColorStateList for a TextView from four colours.
 */
package lib.page.core.ng.common.base;

import android.content.res.ColorStateList;
import android.widget.TextView;

public class TextColorUtils {

  /**
   * Gives the text one colour per state: pressed, selected or checked, disabled, otherwise
   * normal.
   */
  public static void applyTextColors(TextView textView, int normal, int pressed, int selected, int disabled) {
    // The first row that matches wins, so pressed beats selected and the empty last row catches
    // every other state.
    int[][] states = new int[][] {
        new int[] { android.R.attr.state_pressed },
        new int[] { android.R.attr.state_selected },
        new int[] { android.R.attr.state_checked },
        new int[] { -android.R.attr.state_enabled },
        new int[] {}
    };
    // Selected and checked share one colour, and each entry lines up with its row in states.
    int[] colors = new int[] { pressed, selected, selected, disabled, normal };
    textView.setTextColor(new ColorStateList(states, colors));
  }
}
