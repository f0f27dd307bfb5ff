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

    private CategoryItemStore store;
    CategoryItemStore getStore() {
        if (store == null) {
            store = AppNavigator.getContentStore();
        }

        return store;
    }

    /**
     * Drops the cached store so the next getStore call fetches it again.
     */
    void releaseStore() {
        if (store != null ) {
            store = null;
        }
    }

    void loadBookmarkItems() {
        getStore().loadBookmarkItems();
    }

    void loadWrongItems() {
        getStore().loadWrongItems();
    }

    void restoreCurrentCategory() {
        // Restores the current category from the saved one; getCurrentCategory reads the restored value.
        CategorySettings.setCurrentCategory(CategorySettings.getSavedCategory());
    }

    int getCurrentCategory() {
        return CategorySettings.getCurrentCategory();
    }

    void saveSettings() {
        QuizSettings.saveSettings();
    }
}
