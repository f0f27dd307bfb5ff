/*
 * Gates Android logging behind the buildType string: isDebug returns true, and logDebug and
 * logError write under the CoreLib tag, only when it equals "debug".
 */
package lib.page.core.app;

import android.text.TextUtils;
import android.util.Log;

public class DebugLogger {

  private static String buildType = "release";

  public static boolean isDebug () {
    if (TextUtils.equals(buildType, "debug")) {
      return true;
    } else {
      return false;
    }
  }

  public static void logDebug(String message) {
    if (TextUtils.equals(buildType, "debug")) {
      Log.d("CoreLib", message);
    }
  }

  public static void logError(String message) {
    if (TextUtils.equals(buildType, "debug")) {
      Log.e("CoreLib", message);
    }
  }

}
