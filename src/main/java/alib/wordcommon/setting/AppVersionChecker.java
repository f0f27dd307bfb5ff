/*
 * Looks up the app's published version on its Play Store web page and shows it on the settings
 * screen's app-info entry. checkLatestVersion starts a LatestVersionTask. The task records the
 * installed version on the calling thread, scrapes the page in the background with Jsoup, and
 * hands the first matching version string to onPostExecute on the main thread. That step writes
 * the installed version into the entry's title and adds an update notice when the two versions
 * differ. The listener given to setListener is the only shared state, and it is read when the task
 * finishes.
 */
package alib.wordcommon.setting;

import alib.wordcommon.R;
import alib.wordcommon.AppNavigator;
import lib.page.core.app.BaseApplication;

import android.os.AsyncTask;
import android.preference.Preference;
import android.text.TextUtils;

import java.io.IOException;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class AppVersionChecker {
    private VersionListener listener;

    public void setListener(VersionListener listener) {
        this.listener = listener;
    }
    public void checkLatestVersion() {
        new LatestVersionTask().execute();
    }


    public interface VersionListener {
    }

    class LatestVersionTask extends AsyncTask<Void, Void, String> {
        String currentVersion;

        LatestVersionTask() {
            currentVersion = AppNavigator.getVersionName();
        }

        @Override protected String doInBackground(Void... voids) {
            try {
                String versionURI = "https://play.google.com/store/apps/details?id=" + AppNavigator.getAppPackageName();
                Document doc = Jsoup.connect(versionURI).get();
                Elements elements = doc.select(".htlgb ");
                for (int i = 0; i < elements.size(); i++) {
                    String versionText = elements.get(i).text();
                    // The first element whose whole text fits the pattern is taken, e.g. "1.2.3";
                    // text such as "1.10.0" has a two-digit part and is skipped.
                    if (Pattern.matches("^[0-9]{1}.[0-9]{1}.[0-9]{1}$", versionText))
                        return versionText;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A network failure and a page with no matching element both end here with null, and
            // onPostExecute then leaves the entry untouched.
            return null;
        }

        @Override protected void onPostExecute(String latestVersion) {
            super.onPostExecute(latestVersion);
            if (latestVersion != null)
                {
                    // The cast requires the listener to be the SettingsActivity that holds the
                    // setting_appinfo preference.
                    SettingsActivity activity = (SettingsActivity) listener;
                    Preference appInfoPref = activity.findPreference("setting_appinfo");
                    if (appInfoPref != null) {
                        appInfoPref.setTitle(BaseApplication.getAppContext().getString(R.string.app_name) + " v" + currentVersion);
                        // The versions are compared as plain strings, so any difference produces
                        // the update summary, not only a newer store version.
                        if (!TextUtils.equals(currentVersion, latestVersion)) {
                            StringBuffer des = new StringBuffer();
                            des.append(BaseApplication.getAppContext().getString(R.string.update_string)).append("\n(" +
                                    "" + BaseApplication.getAppContext().getString(R.string.recent_version) + " : ").append(latestVersion + ")");
                            appInfoPref.setSummary(des.toString());
                        }
                    }

                }
        }

    }
}
