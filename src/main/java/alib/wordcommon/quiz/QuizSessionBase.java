package alib.wordcommon.quiz;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.CategorySettings;
import alib.wordcommon.storage.CategoryItemStore;

/**
 * Caches the store and forwards session actions to it; the listener is stored but nothing here
 * calls it.
 */
public class QuizSessionBase {
    private SessionListener listener;

    public interface SessionListener {

    }

    public void setListener(SessionListener listener) {
        this.listener = listener;
    }

    private CategoryItemStore manager;
    CategoryItemStore getManager() {
        if (manager == null) {
            manager = AppNavigator.getContentStore();
        }

        return manager;
    }

    /**
     * Drops the cached store so the next getManager call fetches it again.
     */
    void releaseManager() {
        if (manager != null ) {
            manager = null;
        }
    }

    void saveProgress() {
        getManager().loadBookmarkItems();
    }

    void finishSession() {
        getManager().loadWrongItems();
    }

    void persistIndex() {
        // Restores the current category from the saved one; getIndex reads the restored value.
        CategorySettings.setCurrentCategory(CategorySettings.getSavedCategory());
    }

    int getIndex() {
        return CategorySettings.getCurrentCategory();
    }

    void saveSettings() {
        QuizSettings.saveSettings();
    }
}
