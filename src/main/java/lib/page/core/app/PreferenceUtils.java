/*
 * Static helpers that read, write and remove typed values in the application's default
 * SharedPreferences. Each call fetches the preferences again from the context captured when the
 * class loaded. Each put or remove edits one key and ends with commit, which writes synchronously
 * before returning.
 */
package lib.page.core.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtils {

  /**
   * Read once when the class is first loaded, so the first use must come after
   * BaseApplication.onCreate has stored the context; otherwise this field stays null for the life
   * of the process.
   */
  private static Context appContext = BaseApplication.getAppContext();

  public static SharedPreferences getPrefs() {
    return PreferenceManager.getDefaultSharedPreferences(appContext);
  }


  /* String Preferences */
  public static String getString(String key, String defValue) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
    // Returns defValue when the key is absent; a value stored under the key with another type
    // makes the getter throw ClassCastException.
    return prefs.getString(key, defValue);
  }

  public  static void putString(String key, String value) {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
    editor.putString(key, value).apply();
    editor.commit();
  }

  /* Int Preferences */
  public static int getInt(String key, int defValue) {
    return PreferenceManager.getDefaultSharedPreferences(appContext).getInt(key, defValue);
  }

  public static void putInt(String key, int value) {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
    editor.putInt(key, value).apply();
    editor.commit();
  }

  /* Long Preferences */
  public static long getLong(String key, long defValue) {
    return PreferenceManager.getDefaultSharedPreferences(appContext).getLong(key, defValue);
  }

  public static void putLong(String key, long value) {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
    editor.putLong(key, value).apply();
    editor.commit();
  }

  /* Boolean Preferences */
  public static boolean getBoolean(String key, boolean defValue) {
    return PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean(key, defValue);
  }

  public static void putBoolean(String key, boolean value) {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
    editor.putBoolean(key, value).apply();
    editor.commit();
  }

  /* Remove Preferences */
  public static void remove(String key) {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
    // Removing a key that is not present leaves the stored values unchanged.
    editor.remove(key);
    editor.commit();
  }

}
