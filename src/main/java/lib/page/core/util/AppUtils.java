/*
 * Small Android helpers for the clipboard, lookup of resource IDs by name, and forcing the app's
 * locale. Each method is static and works only through the Context it is given.
 */
package lib.page.core.util;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.Locale;

import lib.page.core.R;

public class AppUtils {

  @SuppressLint("NewApi")
  public static void copyToClipboard(Context context, String text, String msgCopied) {
    if (!TextUtils.isEmpty(msgCopied)) {
      Toast.makeText(context, msgCopied, Toast.LENGTH_SHORT).show();
    }
    // Below API 11 only the legacy text clipboard exists; newer versions use ClipData labelled
    // with the app name.
    if (Build.VERSION.SDK_INT < 11) {
      ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
      clipboard.setText(text);
    } else {
      android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
      clipboard.setPrimaryClip(ClipData.newPlainText(context.getText(R.string.app_name), text));
    }

  }

  public static Integer getResourceId(Context context, String resType, String resName, Integer defaultValue) {
    int resId = context.getResources().getIdentifier(resName, resType, context.getApplicationInfo().packageName);
    // getIdentifier returns 0 when no resource matches, so the caller's default is returned
    // instead, which may be null.
    if (resId == 0) {
      return defaultValue;
    } else {
      return resId;
    }
  }

  public static void fixLocale(Context base, Locale targetLocale) {
    try {
      Resources resources = base.getResources();
      Configuration configuration = new Configuration();
      configuration.locale = targetLocale;
      Locale.setDefault(targetLocale);
      resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    } catch (Exception e) {
      Log.e("ZLOG", "fixLocale => " + targetLocale, e);
    }
  }

}
