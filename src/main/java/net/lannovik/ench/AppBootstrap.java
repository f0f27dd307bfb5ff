/*
 * Installs the app's store provider into the inherited navigator. The content store and the
 * settings are created on first request and cached in inherited fields, the main activity class is
 * named, and drawer requests are passed to the current activity. installFactories must run before
 * anything reads those stores.
 */
package net.lannovik.ench;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.setting.SettingPrefs;
import alib.wordcommon.storage.AppSettings;
import alib.wordcommon.storage.CategoryItemStore;

import android.app.Activity;

public class AppBootstrap extends AppNavigator {

    public static void installFactories() {
        provider = new StoreProvider() {
            @Override
            public CategoryItemStore getContentStore() {
                if (contentStore == null) {
                    boolean isAbcFirst = SettingPrefs.isWordPositionAbc();
                    // The study mode and the word-position setting are read only when the store is
                    // first built, so later changes don't reach the cached store.
                    cachedMode = getStudyMode();
                    contentStore = new CategoryProvider( isAbcFirst, cachedMode);
                }
                return contentStore;

            }

            @Override
            public AppSettings getAppSettings() {
                if (progressStore == null)progressStore = new AppConfig();
                return progressStore;
            }

            @Override
            public Class getMainActivityClass() {
                return MainActivity_.class;
            }

            @Override
            public void setDrawerOpen(boolean show) {
                Activity current = getCurrentActivity();
                // Drawer requests are dropped when the current activity is not a main screen.
                if(current instanceof BaseMainActivity)((BaseMainActivity)current).setDrawerOpen(show);
            }
        };
    }
}
