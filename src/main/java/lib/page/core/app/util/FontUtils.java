package lib.page.core.app.util;

import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets a TextView's typeface from a font file in the assets (e.g. "font/Quicksand-Bold.ttf") or
 * from a system family name (e.g. "sans-serif-medium"). Asset typefaces are loaded once.
 */
public class FontUtils {

  /**
   * Not synchronized, so applyFont must stay on one thread.
   */
  private static final Map<String, Typeface> cache = new HashMap<String, Typeface>();

  public static void applyFont(TextView textView, String font) {
    Typeface typeface = cache.get(font);
    if (typeface == null) {
      // Case-sensitive: only names ending in ".ttf" or ".otf" are read from the assets.
      if (font.endsWith(".ttf") || font.endsWith(".otf")) {
        typeface = Typeface.createFromAsset(textView.getContext().getAssets(), font);
      } else {
        typeface = Typeface.create(font, Typeface.NORMAL);
      }
      cache.put(font, typeface);
    }
    textView.setTypeface(typeface);
  }
}
