/*
 * Keeps the state of the daily repeat feature and a window of study items. The settings (on/off,
 * count, due time) and the window's first and last positions are stored through PreferenceUtils.
 * The private constructor of the lazily created singleton reads them back. loadCurrentCategory,
 * advanceCategory and loadFromEnd each pick a starting item from the content store and pass it to
 * loadCategoryItems. That method calls fetchItemsFrom, which refills itemsByPosition and records
 * startItem and endItem. getNextItem and getPreviousItem then search that window by delete_flag
 * and throw EndOfCategoryException at its edges. Static show/dismiss pairs track one instance of
 * each repeat dialog, built on AppNavigator's current activity.
 */
package alib.wordcommon.repeat;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.R;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.setting.SettingPrefs;
import alib.wordcommon.storage.CategoryItemStore;

import android.content.res.Resources;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import lib.page.core.app.BaseApplication;
import lib.page.core.app.PreferenceUtils;
import lib.page.core.app.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class RepeatManager {
    private static RepeatManager instance = null;

    /**
     * First and last items of the current window, set by fetchItemsFrom. Their positions are
     * mirrored in preferences under the start and end position keys.
     */
    private CategoryItem startItem;
    private CategoryItem endItem;

    private final String onOffKey = "repeat_on_off";
    private final String countKey = "repeat_count";
    private final String dueTimeKey = "repeat_due_time";
    private final String startPositionKey = "start_position";
    private final String endPositionKey = "end_position";

    private final int defaultCount = 10;

    private boolean repeatOn = false;
    /**
     * repeatCount is the user's setting. effectiveCount is the size actually used for the current
     * window, and loadCategoryItems lowers it when fewer items were loaded.
     */
    private int repeatCount = 0;
    private int effectiveCount = 0;
    /**
     * Epoch milliseconds after which isDue reports true. The stored default is 0, which makes the
     * feature due at once.
     */
    private long dueTime = 0;

    /**
     * Static, so it lives apart from the instance. setRepeatOn(false) clears it, and only
     * setRepeatActive sets it true.
     */
    private static boolean repeatActive = false;
    private static RepeatSettingDialog settingDialog;
    private static AllLearnedDialog allLearnedDialog;
    private static FinishCategoryDialog finishDialog;
    private static RepeatOffDialog repeatOffDialog;
    private static RestudyDialog restudyDialog;

    /**
     * Window items keyed by getItemPosition. It is a raw HashMap, covered by the class-level
     * unchecked suppression. Iteration order is unspecified, so the searches below compare
     * positions rather than rely on order.
     */
    private Map<Integer, CategoryItem> itemsByPosition = new HashMap();

    public interface RepeatSettingCallback {
        public void onGoNextSet();

        public void onRepeatCountChanged();

        public void onSettingConfirmed();
    }

    public interface AllLearnedCallback {
        public void onContinue();
    }

    public interface FinishCategoryCallback {
        public void onNewCategory();

        public void onRestart();
    }

    public interface RepeatOffCallback {
        public void onTurnOff();
    }

    public interface RestudyCallback {
        public void onSameSet();

        public void onNextSet();
    }

    private RepeatManager() {
        this.repeatOn = PreferenceUtils.getBoolean(this.onOffKey, false);
        this.repeatCount = PreferenceUtils.getInt(this.countKey, this.defaultCount);
        this.dueTime = PreferenceUtils.getLong(this.dueTimeKey, 0);
        // The effective count starts equal to the setting and changes only when a window is loaded
        // through loadCategoryItems.
        this.effectiveCount = this.repeatCount;

        // Builds the window immediately, which also overwrites the stored start and end positions.
        loadStartPosition();
    }

    /**
     * Lazy singleton; the first call reads preferences and queries the content store.
     */
    public static RepeatManager getInstance() {
        if (instance == null)
            instance = new RepeatManager();

        return instance;
    }

    /**
     * Restores the stored defaults and empties the window. The dueTime and effectiveCount fields
     * in memory are not changed here.
     */
    public void reset() {
        setRepeatOn(false);
        setRepeatCount(defaultCount);

        PreferenceUtils.putLong(dueTimeKey, 0);
        PreferenceUtils.putInt(this.startPositionKey, -1);
        PreferenceUtils.putInt(this.endPositionKey, -1);

        this.startItem = null;
        this.endItem = null;
        itemsByPosition.clear();
    }

    public boolean isRepeatOn() {
        return repeatOn;
    }

    public void setRepeatOn(boolean isRepeatOn) {
        this.repeatOn = isRepeatOn;
        PreferenceUtils.putBoolean(this.onOffKey, this.repeatOn);
        // Turning repeat off also clears the static active flag; turning it on leaves that flag as
        // it was.
        if (this.repeatOn == false) {
            repeatActive = false;
        }
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int count) {
        this.repeatCount = count;
        PreferenceUtils.putInt(this.countKey, this.repeatCount);
    }

    public int getEffectiveCount() {
        return effectiveCount;
    }

    /**
     * Requires now to be strictly later than dueTime; with the stored default of 0 this is true at
     * once.
     */
    public boolean isDue() {
        if (System.currentTimeMillis() > dueTime) {
            return true;
        }
        return false;
    }

    public long getDueTime() {
        return dueTime;
    }

    /**
     * Moves dueTime forward by whole days until it lies after now, keeping its time of day.
     * Example: due 30 hours ago gives daysSinceDue 30/24 + 1 = 2, so dueTime moves 48 hours and
     * ends 18 hours ahead. A due time still in the future is left alone.
     */
    public void advanceDueTime() {
        if (dueTime < System.currentTimeMillis()) {
            int diffDays = daysSinceDue();
            dueTime = dueTime + diffDays * getDayMillis();
            PreferenceUtils.putLong(dueTimeKey, dueTime);
        }
    }

    /**
     * Integer division truncates, and the +1 makes the result at least 1 whenever now is past
     * dueTime. One day is 86,400,000 ms, which fits in an int.
     */
    private int daysSinceDue() {
        long diffTime = System.currentTimeMillis() - dueTime;
        long oneDay = 1000 * 60 * 60 * 24;
        return (int) (diffTime / oneDay + 1);
    }

    /**
     * A freshly scheduled repeat first becomes due 24 hours after this call.
     */
    public void scheduleNextDay() {
        dueTime = System.currentTimeMillis() + getDayMillis();
        PreferenceUtils.putLong(this.dueTimeKey, dueTime);
    }

    public static boolean isRepeatActive() {
        return repeatActive;
    }

    public static void setRepeatActive(boolean isActive) {
        repeatActive = isActive;
    }

    /**
     * Falls back to the current item's position when no start position was saved, or to -1 when
     * there is no current item; reset stores -1, which is then used as is.
     */
    private void loadStartPosition() {
        CategoryItemStore store = AppNavigator.getContentStore();
        CategoryItem item = store.ensureCurrentItem();
        int defaultStartPosition = item == null ? -1 : getItemPosition(item);
        int foundStartPosition = PreferenceUtils.getInt(this.startPositionKey, defaultStartPosition);
        // The found position, including -1, is passed to the store unchanged. fetchItemsFrom then
        // replaces the window and stores its new bounds.
        fetchItemsFrom(foundStartPosition);
    }

    /**
     * Returns false and leaves the window untouched when the store has no current item.
     */
    public boolean loadCurrentCategory() {
        CategoryItemStore store = AppNavigator.getContentStore();
        CategoryItem item = store.ensureCurrentItem();
        if (item == null) {
            return false;
        } else {
            loadCategoryItems(item);
            return true;
        }
    }

    /**
     * Makes the window's first item the store's current item, then reloads the window from
     * whatever ensureCurrentItem returns.
     */
    public boolean advanceCategory() {
        CategoryItemStore store = AppNavigator.getContentStore();
        store.setCurrentItem(startItem);
        CategoryItem item = store.ensureCurrentItem();
        if (item == null) {
            return false;
        } else {
            loadCategoryItems(item);
            return true;
        }
    }

    public boolean loadFromEnd() {
        CategoryItemStore store = AppNavigator.getContentStore();
        // Offset 0 from the last item's position, so the new window is built from the store's item
        // at the old window's end.
        CategoryItem item = store.findItemAtOffset(getItemPosition(endItem), 0);
        if (item != null) {
            loadCategoryItems(item);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns how many distinct positions were loaded, or 0 for a null item, in which case
     * effectiveCount is left unchanged.
     */
    public int loadCategoryItems(CategoryItem item) {
        int numLearnedItems = 0;

        if (item != null) {
            int newItemNumber = getItemPosition(item);
            numLearnedItems = fetchItemsFrom(newItemNumber);

            // Example: repeatCount 10 with only 7 items loaded shows a toast with 7 and sets
            // effectiveCount to 7. Any other case resets effectiveCount to 10.
            if (numLearnedItems < repeatCount) {
                Resources res = BaseApplication.getAppContext().getResources();
                String str = String.format(Locale.US, res.getString(R.string.des_remain_content_in_category), numLearnedItems);
                ToastUtils.show(str, Toast.LENGTH_SHORT);

                this.effectiveCount = numLearnedItems;
            } else {
                this.effectiveCount = this.repeatCount;
            }
        }
        return numLearnedItems;
    }

    /**
     * Clears and refills itemsByPosition from the store's JSON listing that starts at itemNumber,
     * with repeatCount as the window size, and returns the map size. Items with equal positions
     * overwrite each other, so the size can be below the array length.
     */
    private int fetchItemsFrom(int itemNumber) {
        itemsByPosition.clear();

        CategoryItemStore store = AppNavigator.getContentStore();
        JSONArray itemsJson = store.listItemsFrom(itemNumber, repeatCount);
        JSONObject itemJson;
        CategoryItem windowItem;
        for (int i = 0; i < itemsJson.length(); i++) {
            itemJson = itemsJson.optJSONObject(i);
            if (itemJson != null) {
                store.attachCategory(itemJson);
            }
            // Called even when itemJson is null; only a non-null result is stored.
            windowItem = CategoryItem.fromJson(itemJson);
            if (windowItem != null) {
                itemsByPosition.put(getItemPosition(windowItem), windowItem);

                // Only index 0 and the last index set the bounds. If either element fails to
                // convert, the previous startItem or endItem stays. An empty listing leaves both
                // bounds unchanged and returns 0.
                if (i == 0) {
                    startItem = windowItem;
                    PreferenceUtils.putInt(startPositionKey, getItemPosition(startItem));
                }
                if (i == itemsJson.length() - 1) {
                    endItem = windowItem;
                    PreferenceUtils.putInt(endPositionKey, getItemPosition(endItem));
                }
            }
        }

        return itemsByPosition.size();
    }

    /**
     * Every map key and stored position passes through here, so all of them follow whichever
     * ordering the word-position setting selects at the time of the call.
     */
    public int getItemPosition(CategoryItem item) {
        if (SettingPrefs.isWordPositionAbc()) {
            return item.position_abc;
        } else {
            return item.position;
        }
    }

    /**
     * Finds the smallest position below endItem's whose item has delete_flag 1, or endItem's own
     * position when there is none. Example: in a window 10..19 with 12 and 15 flagged, it returns
     * item 12. If the result is endItem with flag 0, EndOfCategoryException is thrown; a flagged
     * endItem is returned.
     */
    public CategoryItem getPreviousItem() {
        final int endPos = getItemPosition(endItem);
        int lastPos = endPos;
        CategoryItem windowItem;
        for (int position : this.itemsByPosition.keySet()) {
            windowItem = this.itemsByPosition.get(position);
            if (position < lastPos && windowItem.item.delete_flag == 1) {
                lastPos = position;
            }
        }
        windowItem = this.itemsByPosition.get(lastPos);
        if (getItemPosition(this.endItem) == getItemPosition(windowItem) && windowItem.item.delete_flag == 0) {
            throw new EndOfCategoryException();
        }
        return windowItem;
    }

    /**
     * Mirror of getPreviousItem: it finds the largest flagged position above startItem's, or else
     * startItem itself, and throws when that is startItem with flag 0. Example: in a window 10..19
     * with 12 and 15 flagged, it returns item 15.
     */
    public CategoryItem getNextItem() {
        int startPos = getItemPosition(this.startItem);
        int nextPos = startPos;
        CategoryItem windowItem;
        for (int position : this.itemsByPosition.keySet()) {
            windowItem = itemsByPosition.get(position);
            if (position > nextPos && windowItem.item.delete_flag == 1) {
                nextPos = position;
            }
        }
        windowItem = itemsByPosition.get(nextPos);
        if (getItemPosition(this.startItem) == getItemPosition(windowItem) && windowItem.item.delete_flag == 0) {
            throw new EndOfCategoryException();
        }
        return windowItem;
    }

    /**
     * Changes the item held in the window under the same position. An item whose position is not
     * in the window is ignored.
     */
    public void setDeleteFlag(CategoryItem item, int flag) {
        int position = getItemPosition(item);
        CategoryItem windowItem = itemsByPosition.get(position);
        if (windowItem != null) {
            windowItem.item.delete_flag = flag;
        }
    }

    /**
     * Any showing setting dialog is closed first; the new one is built on the current activity.
     */
    public static void showSettingDialog(RepeatSettingCallback callback) {
        dismissSettingDialog();
        settingDialog = new RepeatSettingDialog(AppNavigator.getCurrentActivity(), callback);
        settingDialog.show();
    }

    /**
     * The reference is cleared only when the dialog was showing. A hidden dialog stays referenced
     * until the next show replaces it.
     */
    public static void dismissSettingDialog() {
        if (settingDialog != null && settingDialog.isShowing()) {
            settingDialog.dismiss();
            settingDialog = null;
        }
    }

    public static void showAllLearnedDialog(AllLearnedCallback callback) {
        dismissAllLearnedDialog();
        allLearnedDialog = new AllLearnedDialog(AppNavigator.getCurrentActivity(), callback);
        allLearnedDialog.show();
    }

    public static void dismissAllLearnedDialog() {
        if (allLearnedDialog != null && allLearnedDialog.isShowing()) {
            allLearnedDialog.dismiss();
            allLearnedDialog = null;
        }
    }

    public static void showFinishDialog(FinishCategoryCallback callback) {
        dismissFinishDialog();
        finishDialog = new FinishCategoryDialog(AppNavigator.getCurrentActivity(), callback);
        finishDialog.show();
    }

    public static void dismissFinishDialog() {
        if (finishDialog != null && finishDialog.isShowing()) {
            finishDialog.dismiss();
            finishDialog = null;
        }
    }

    /**
     * Closes an existing one first, then shows a new dialog only while repeat is on; when repeat
     * is off nothing appears.
     */
    public static void showRepeatOffDialog(RepeatOffCallback callback) {
        dismissRepeatOffDialog();
        if (RepeatManager.getInstance().isRepeatOn()) {
            repeatOffDialog = new RepeatOffDialog(AppNavigator.getCurrentActivity(), callback);
            repeatOffDialog.show();
        }
    }

    public static void dismissRepeatOffDialog() {
        if (repeatOffDialog != null && repeatOffDialog.isShowing()) {
            repeatOffDialog.dismiss();
            repeatOffDialog = null;
        }
    }

    public static void showRestudyDialog(RestudyCallback callback) {
        dismissRestudyDialog();
        restudyDialog = new RestudyDialog(AppNavigator.getCurrentActivity(), callback);
        restudyDialog.show();
    }

    public static void dismissRestudyDialog() {
        if (restudyDialog != null && restudyDialog.isShowing()) {
            restudyDialog.dismiss();
            restudyDialog = null;
        }
    }

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000, computed in int and widened to long.
     */
    public static long getDayMillis() {
        return 24 * 60 * 60 * 1000;
    }
}
