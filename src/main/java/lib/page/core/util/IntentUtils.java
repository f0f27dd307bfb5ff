package lib.page.core.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUtils {

  /**
   * Offers the text to the apps that can send plain text, under the given chooser title.
   */
  public static void shareText(Context context, String text, String chooserTitle) {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_TEXT, text);
    // The chooser is shown even when a default app for plain text is set, so the user picks each
    // time.
    context.startActivity(Intent.createChooser(intent, chooserTitle));
  }

  public static void openUrl(Context context, String url) {
    // Uri.parse does not check the text; if no app handles the URL, startActivity throws
    // ActivityNotFoundException.
    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
  }
}
