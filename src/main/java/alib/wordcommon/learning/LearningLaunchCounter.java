/*
 * Tracks how often the learning screen was launched and gives access to the item store used to
 * load bookmark and wrong-answer lists. The store is fetched lazily from AppNavigator on first use
 * and kept until releaseSession drops it, after which the next getSession fetches it again. The
 * launch count lives in preferences under a fixed key, so it survives across instances.
 */
package alib.wordcommon.learning;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.CategorySettings;
import alib.wordcommon.storage.CategoryItemStore;

import lib.page.core.app.PreferenceUtils;

/**
 * 学習画面の起動回数と項目セッションを扱う
 */
public class LearningLaunchCounter {
    public LearningLaunchCounter() {
        launchCountKey = "word_fragment_launch_count";
    }

    public void setListener(LaunchCountListener listener) {
        this.listener = listener;
    }

    private LaunchCountListener listener;

    /**
     * Declares no methods, so a listener passed to setListener is stored but gets no callbacks
     * from this class.
     */
    public interface LaunchCountListener {
    }

    /**
     * Both load methods go through here, so neither needs the session to exist beforehand.
     */
    CategoryItemStore getSession() {
        if (session == null) {
            session = AppNavigator.getContentStore();
        }
        return session;
    }

    void releaseSession() {
        if (session != null) {
            session = null;
        }
    }

    void loadBookmarkItems() {
        getSession().loadBookmarkItems();
    }

    void loadWrongItems() {
        getSession().loadWrongItems();
    }

    void restoreCurrentCategory() {
        // Makes the saved category the current one again.
        CategorySettings.setCurrentCategory(CategorySettings.getSavedCategory());
    }

    void incrementLaunchCount() {
        // Read-modify-write with default 0, so the first call ever stores 1.
        PreferenceUtils.putInt(launchCountKey, PreferenceUtils.getInt(launchCountKey, 0) + 1);
    }

    int getLaunchCount() {
        // Returns 0 until incrementLaunchCount has run at least once.
        return PreferenceUtils.getInt(launchCountKey, 0);
    }

    private CategoryItemStore session;
    private final String launchCountKey;
}
