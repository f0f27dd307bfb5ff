/*
 * Holds category settings as static state: the current category lives only in memory, while the
 * saved category and the item index are stored through PreferenceUtils. saveCategory writes both
 * the memory copy and the stored value, but setCurrentCategory touches only memory. Category 5 is
 * the learn-level mode.
 */
package alib.wordcommon;

import lib.page.core.app.PreferenceUtils;

public class CategorySettings {
    public static String showActionbarKey = "setting_is_show_actionbar";
    /**
     * Starts at 0 until setCurrentCategory or saveCategory runs; getSavedCategory reads the stored
     * value without copying it here.
     */
    private static int currentCategory;
    private static String categoryKey = "setting_category_learnlevel";
    private static String itemIndexKey = "setting_category_learnlevel_item_index";
    private static int mode = 1;

    public static int getSavedCategory() {
        // With nothing stored this returns 5, so a fresh install starts in learn-level mode.
        return PreferenceUtils.getInt(categoryKey, 5);
    }

    public static void saveCategory(int value) {
        setCurrentCategory(value);
        PreferenceUtils.putInt(categoryKey, value);
    }

    public static int getCurrentCategory() {
        return currentCategory;
    }

    public static void setCurrentCategory(int category) {
        currentCategory = category;
    }

    public static boolean isLearnLevelMode() {
        return getCurrentCategory() == 5;
    }

    public static long getSavedItemIndex() {
        return PreferenceUtils.getLong(itemIndexKey, 0L);
    }

    public static void saveItemIndex(long index) {
        PreferenceUtils.putLong(itemIndexKey, index);
    }

    public static void setMode(int value) {
        mode = value;
    }

    public static int getMode() {
        return mode;
    }

    public static int levelToCategory(int level) {
        // Maps levels 1, 2, 3, 4 to categories 4, 1, 2, 3; any other level, such as 0 or 5, falls
        // through and yields 0.
        int category = 0;
        switch (level) {
            case 1:
                category = 4;
                break;

            case 2:
                category = 1;
                break;

            case 3:
                category = 2;
                break;

            case 4:
                category = 3;
                break;
        }
        return category;
    }
}
