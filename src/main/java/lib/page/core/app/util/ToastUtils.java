package lib.page.core.app.util;

import android.widget.Toast;

import lib.page.core.app.BaseApplication;

/**
 * Toasts shown through the application context, so no Activity is needed.
 */
public class ToastUtils {

  public static void show(int resId, int duration) {
    // Toast needs a thread with a Looper, so call these from the main thread.
    Toast.makeText(BaseApplication.getAppContext(), resId, duration).show();
  }

  public static void show(String text, int duration) {
    Toast.makeText(BaseApplication.getAppContext(), text, duration).show();
  }
}
