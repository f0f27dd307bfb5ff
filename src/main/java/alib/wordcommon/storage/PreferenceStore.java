/*
 * Static accessors over the private "preference_store" SharedPreferences file, reached through the
 * application context. They cover help-view counters, the current category item and the selected
 * categories stored as JSON text, and button-clicked flags. The TTS and more-button flags are
 * mirrored in static Booleans that must be loaded before the mark methods are called. They also
 * cover lock and PIN values. resetStudyData removes the study keys and then clears the repository,
 * folder and log stores. Only the pin-setting pair goes through PreferenceUtils instead.
 */
package alib.wordcommon.storage;

import alib.wordcommon.db.StudyRepository;
import alib.wordcommon.model.Category;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.repeat.RepeatManager;
import alib.wordcommon.studylog.StudyLogStore;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import lib.page.core.app.BaseApplication;
import lib.page.core.app.PreferenceUtils;
import lib.page.core.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceStore {
    /**
     * Name of the SharedPreferences file that getPreferences opens for every accessor here except
     * isMovedToPinSetting and setMoveToPinSetting.
     */
    private static final String PREFERENCE_STORE = "preference_store";

    private static final String CURRENT_CATEGORY_ITEM = "current_category_item";
    private static final String SELECTED_CATEGORIES = "selected_categories";
    private static final String TOTAL_STUDY_COUNT = "total_study_count";
    private static final String MAX_COMBO_COUNT = "max_combo_count";

    private static final String DELETE_INFO = "delete_info";

    private static final String KEY_GUIDE_HELP_VIEW = "guide_help";
    private static final String KEY_PREFERENCE_HELP_VIEW = "preference_help";
    private static final String KEY_TTS_BUTTON_HELP_VIEW = "tts_help";
    private static final String KEY_TTS_BUTTON_CLICKED = "is_tts_button_clicked";

    /***
     * 기본 값은 false 이며, 읽은 값을 캐시합니다
     */
    static Boolean isTtsButtonCached;

    private static final String KEY_MORE_BUTTON_CLICKED = "is_more_button_clicked";

    /**
     * Loaded by isMoreButtonClicked or set by setMoreButtonClicked; markMoreButtonClicked unboxes
     * it, so one of those must run first.
     */
    static Boolean isMoreButtonCached;

    private static final String KEY_THEME_CHANGED = "is_theme_change";

    private static final String KEY_SEND_MESSAGE = "is_send_message";

    private static final String KEY_FIRST_GUIDE = "is_first_guide";

    private static final String KEY_GUIDE_NEW_UI_SHOW = "is_guide_new_ui_show";

    private static final String KEY_USE_LOCK = "use_lock";

    private static final String KEY_PIN_CODE = "pin_code";

    private static final String KEY_MOVE_TO_PIN_SETTING = "setting_move_to_pin_setting";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_STORE, Context.MODE_PRIVATE);
    }

    /**
     * Counts showings in the preferences. Stored counts 0, 1 and 2 each return true and store
     * count+1, and once the count reaches 3 every call returns false, so the guide help shows
     * three times.
     */
    public static boolean shouldShowGuideHelp() {
        int helpViewCount = getPreferences(BaseApplication.getAppContext()).getInt(KEY_GUIDE_HELP_VIEW, 0);
        LogUtils.logError("help_view_count =>" + helpViewCount);
        if (helpViewCount > 2) {
            return false;
        }

        getPreferences(BaseApplication.getAppContext())
                .edit()
                .putInt(KEY_GUIDE_HELP_VIEW, helpViewCount + 1)
                .apply();
        return true;
    }

    /**
     * Same counter pattern as shouldShowGuideHelp, but with limit 3, so counts 0 through 3 return
     * true and the preference help shows four times.
     */
    public static boolean shouldShowPreferenceHelp() {
        int helpViewCount =
                getPreferences(BaseApplication.getAppContext()).getInt(KEY_PREFERENCE_HELP_VIEW, 0);
        LogUtils.logError("help_view_count =>" + helpViewCount);
        if (helpViewCount > 3) {
            return false;
        }

        getPreferences(BaseApplication.getAppContext())
                .edit()
                .putInt(KEY_PREFERENCE_HELP_VIEW, helpViewCount + 1)
                .apply();
        return true;
    }

    /**
     * Returns null both when nothing has been saved and when the stored text fails to parse as
     * JSON.
     */
    public static CategoryItem getCurrentCategoryItem() {
        String saved = getPreferences(BaseApplication.getAppContext()).getString(CURRENT_CATEGORY_ITEM, null);
        if (saved == null) return null;

        CategoryItem item = null;
        try {
            JSONObject json = new JSONObject(saved);
            LogUtils.logError(" JSON => " + json.toString());
            item = CategoryItem.fromJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return item;
    }

    public static void saveCurrentCategoryItem(CategoryItem item) {
        SharedPreferences.Editor editor = getPreferences(BaseApplication.getAppContext()).edit();

        // Dereferences item.item, so both item and its item field must be non-null.
        LogUtils.logError(" JSON => " + item.item.toJson());
        editor.putString(CURRENT_CATEGORY_ITEM, item.toJson().toString()).apply();
    }

    /**
     * The "[]" default yields an empty list when nothing is saved; if parsing fails partway, the
     * categories already parsed are still returned.
     */
    public static List<Category> getSelectedCategories() {
        List<Category> categories = new ArrayList<>();
        categories.clear();
        String saveTxt = getPreferences(BaseApplication.getAppContext()).getString(SELECTED_CATEGORIES, "[]");
        try {
            JSONArray json = new JSONArray(saveTxt);
            for (int i = 0; i < json.length(); i++) {
                categories.add(Category.fromJson(json.getJSONObject(i)));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return categories;
    }

    /**
     * Array order follows the Set's iteration order; commit writes synchronously, unlike the apply
     * calls used by most other setters here.
     */
    public static void saveSelectedCategories(Set<Category> categories) {

        JSONArray json = new JSONArray();
        LogUtils.logError("SaveCategories start");
        for (Category c : categories) {
            json.put(c.toJson());
            LogUtils.logError(c.toJson().toString());
        }
        LogUtils.logError("SaveCategories end");
        getPreferences(BaseApplication.getAppContext()).edit().
                putString(SELECTED_CATEGORIES, json.toString())
                .commit();
    }

    /**
     * The study keys are removed with a synchronous commit before DELETE_INFO is set and the other
     * stores are reset.
     */
    public static void resetStudyData() {
        getPreferences(BaseApplication.getAppContext()).edit()
                .remove(CURRENT_CATEGORY_ITEM)
                .remove(SELECTED_CATEGORIES)
                .remove(TOTAL_STUDY_COUNT)
                .remove(MAX_COMBO_COUNT)
                .commit();
        setDeleteInfo(true);

        StudyRepository.getInstance().clearAllLevels();
        StudyRepository.getInstance().resetCounts();
        BookmarkDatabase.getInstance().clearFolder(BookmarkDatabase.getInstance().getFavoriteFolderId());
        // getFavoriteFolderId creates the "favorite" folder if it is missing, and clearFolder
        // keeps the id-0 placeholder row.
        WrongAnswerDatabase.getInstance().clearFolder(WrongAnswerDatabase.getInstance().getFavoriteFolderId());
        StudyLogStore.getInstance().clearAll();
        RepeatManager.getInstance().reset();

    }

    /**
     * Loads the clicked flag on first use. Once the view counter passes 3, it returns true without
     * writing. Before that, each call increments the counter and returns the clicked flag. So
     * counts 0 to 3 answer with the flag, and count 4 onward always answers true.
     */
    public static boolean shouldShowTtsHelp() {
        if (isTtsButtonCached == null) {
            isTtsButtonCached = getPreferences(BaseApplication.getAppContext())
                    .getBoolean(KEY_TTS_BUTTON_CLICKED, false);
        }

        int helpViewCount =
                getPreferences(BaseApplication.getAppContext()).getInt(KEY_TTS_BUTTON_HELP_VIEW, 0);

        if (helpViewCount > 3) {
            return true;
        }
        getPreferences(BaseApplication.getAppContext())
                .edit()
                .putInt(KEY_TTS_BUTTON_HELP_VIEW, helpViewCount + 1)
                .apply();

        return isTtsButtonCached;
    }

    public static void markTtsButtonClicked() {
        // Unboxes isTtsButtonCached, so shouldShowTtsHelp must have loaded it first; the write
        // happens only once per process.
        if (!isTtsButtonCached) {
            getPreferences(BaseApplication.getAppContext())
                    .edit()
                    .putBoolean(KEY_TTS_BUTTON_CLICKED, true)
                    .apply();
            isTtsButtonCached = true;
        }
    }

    public static void setDeleteInfo(boolean is) {
        getPreferences(BaseApplication.getAppContext()).edit().putBoolean(DELETE_INFO, is).apply();
    }

    public static boolean isDeleteInfo() {
        return getPreferences(BaseApplication.getAppContext()).getBoolean(DELETE_INFO, false);
    }


    //더보기 버튼 클릭 여부
    public static boolean isMoreButtonClicked() {
        if (isMoreButtonCached == null) {
            isMoreButtonCached = getPreferences(BaseApplication.getAppContext())
                    .getBoolean(KEY_MORE_BUTTON_CLICKED, false);
        }
        return isMoreButtonCached;
    }

    public static void markMoreButtonClicked() {
        // Unboxes isMoreButtonCached, so isMoreButtonClicked or setMoreButtonClicked must have run
        // first.
        if (!isMoreButtonCached) {
            getPreferences(BaseApplication.getAppContext())
                    .edit()
                    .putBoolean(KEY_MORE_BUTTON_CLICKED, true)
                    .apply();
            isMoreButtonCached = true;
        }
    }

    /**
     * Updates the cache and the stored value together; unlike markMoreButtonClicked, it can also
     * set the flag back to false.
     */
    public static void setMoreButtonClicked(boolean isMore) {
        isMoreButtonCached = isMore;
        getPreferences(BaseApplication.getAppContext())
                .edit()
                .putBoolean(KEY_MORE_BUTTON_CLICKED, isMoreButtonCached)
                .apply();
    }

    //색패턴 변경 여부 체크
    public static void setThemeChanged(boolean isChanged) {
        getPreferences(BaseApplication.getAppContext()).edit().putBoolean(KEY_THEME_CHANGED, isChanged).apply();
    }

    //메시지 보내기 여부 체크
    public static void setSendMessage(boolean isSend) {
        getPreferences(BaseApplication.getAppContext()).edit().putBoolean(KEY_SEND_MESSAGE, isSend).apply();
    }

    public static void setFirstGuide(boolean isFirst) {
        getPreferences(BaseApplication.getAppContext()).edit().putBoolean(KEY_FIRST_GUIDE, isFirst).apply();
    }

    public static boolean isFirstGuide() {
       // Defaults to true until setFirstGuide(false) is stored.
       return getPreferences(BaseApplication.getAppContext()).getBoolean(KEY_FIRST_GUIDE,true);
    }


    @Deprecated
    public static void setGuideNewUiShown(int shownCount) {
        getPreferences(BaseApplication.getAppContext()).edit().putInt(KEY_GUIDE_NEW_UI_SHOW, shownCount).apply();
    }

    public static boolean isLockUsed() {
        return getPreferences(BaseApplication.getAppContext()).getBoolean(KEY_USE_LOCK, false);
    }

    public static void setLockUsed(boolean isUsed) {
        getPreferences(BaseApplication.getAppContext()).edit().putBoolean(KEY_USE_LOCK, isUsed).apply();
    }

    public static String getPinCode() {
        // Returns an empty string when no PIN has been stored.
        return getPreferences(BaseApplication.getAppContext()).getString(KEY_PIN_CODE, "");
    }

    public static void setPinCode(String pinCode) {
        getPreferences(BaseApplication.getAppContext()).edit().putString(KEY_PIN_CODE, pinCode).apply();
    }

    public static boolean isMovedToPinSetting(){
     // Reads through PreferenceUtils rather than getPreferences, so setMoveToPinSetting must be
     // used to write this value.
     return   PreferenceUtils.getBoolean(KEY_MOVE_TO_PIN_SETTING,false);
    }

    public static void setMoveToPinSetting(boolean isMoved){
        PreferenceUtils.putBoolean(KEY_MOVE_TO_PIN_SETTING,isMoved);
    }

}
