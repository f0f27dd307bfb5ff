// A plain stand-in for the MAN ad SDK's Track, which no registry serves: the SDK's values kept in
// the app's shared preferences.
package com.dorretec.android.share;

import android.content.Context;
import android.content.SharedPreferences;

public class Track {
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("man_track", Context.MODE_PRIVATE);
    }

    public boolean getAppPreferencesBoolean(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    public String getPreferences(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public void savePreferences(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }
}
