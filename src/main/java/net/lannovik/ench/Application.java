/*
 * App entry point that installs the store factories, runs a once-per-version cleanup, and then
 * starts the ad configuration with the settings' encoding. The cleanup compares the build's
 * version code with the one saved in private preferences. When they differ, it deletes database
 * files by name prefix and, when debug logging is on, logs the folder before and after.
 */
package net.lannovik.ench;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;

import java.io.File;

import lib.page.core.app.BaseApplication;
import lib.page.core.app.DebugLogger;
import lib.page.core.ad.banner.AdConfig;

public class Application extends BaseApplication {

    public static Context getContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Factories must be installed before checkVersion and AdConfig, since both read the
        // settings store through AppBootstrap.
        AppBootstrap.installFactories();
        try {
            checkVersion();
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package entry is only printed, so startup continues and the ad setup still
            // runs.
            e.printStackTrace();
        }
        AdConfig.getInstance().init(AppBootstrap.getAppSettings().getEncoding());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed as soon as the base context is attached, before classes in
        // secondary dex files are loaded.
        MultiDex.install(this);
    }

    private void checkVersion() throws PackageManager.NameNotFoundException {

        SharedPreferences sharedPreferences = getSharedPreferences("VERSION", Context.MODE_PRIVATE);

        if (sharedPreferences.getBoolean("first_time", true)) {
            sharedPreferences.edit().putBoolean("first_time", false).apply();
        }

        // The first-run time is stored once and never overwritten, since only a zero value gets
        // replaced.
        if (sharedPreferences.getLong("first_run_at", 0) == 0) {
            sharedPreferences.edit().putLong("first_run_at", System.currentTimeMillis()).apply();
        }

        // A missing entry reads as 0, so with any nonzero version code the first launch also
        // counts as a version change and runs the cleanup.
        int lastVersionCode = sharedPreferences.getInt("last_version_code", 0);
        int versionCode = AppBootstrap.getVersionCode();

        if (versionCode != lastVersionCode) {

            // 버전이 바뀌면 오래된 데이터베이스 파일을 제거
            clearOldDatabases();

            // The new code is saved only after the cleanup, so deletion runs once per version
            // change.
            sharedPreferences.edit().putInt("last_version_code", versionCode).apply();
        }
    }

    private void clearOldDatabases() {
        String databaseExtUrl  = getApplicationInfo().dataDir + "/databases";
        logDatabaseFolder(databaseExtUrl);

        File folder = new File(databaseExtUrl);
        // listFiles returns null when the folder doesn't exist or can't be read, and in that case
        // nothing is deleted.
        if (folder.listFiles() != null) {
            for (File file : folder.listFiles()) {
                // Files are chosen by whether their path contains the copied databases' name
                // prefix ("ench_" for ench_20190415.db), not by an exact name.
                if (file.getAbsolutePath().contains(AppBootstrap.getAppSettings().getDbNamePrefix())) {
                    // Each delete result, true or false, is written to the error log.
                    DebugLogger.logError(" => " + file.delete());
                    DebugLogger.logError("-journal => " + file.delete());
                }
            }
        }

        logDatabaseFolder(databaseExtUrl);
    }

    private void logDatabaseFolder(String dataDir) {
        // The listing is skipped unless debug logging is on.
        if (!DebugLogger.isDebug()) return;

        DebugLogger.logDebug("database folder:");
        File folder = new File(dataDir);
        if (folder.listFiles() != null) {
            for (File file : folder.listFiles()) {
                DebugLogger.logDebug("-    " + file.getName());
            }
        }
    }

}
