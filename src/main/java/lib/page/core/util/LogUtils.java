/*
 * Writes debug, error and exception logs under the LibCore tag only while buildType equals
 * "debug"; exceptions log just their message.
 */
package lib.page.core.util;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {
  private static String buildType = "release";
  
  public static void logDebug(String message) { 
    if (TextUtils.equals(buildType, "debug")) {
      Log.d("LibCore", message);
    }
  }
  
  public static void logError(String message) {
    if (TextUtils.equals(buildType, "debug")) {
      Log.e("LibCore", message);
    }
  }
  
  public static void logException(Throwable e) {
    if (TextUtils.equals(buildType, "debug")) {
      Log.e("LibCore", " exception : " + e.getMessage());
    }
  }
}
