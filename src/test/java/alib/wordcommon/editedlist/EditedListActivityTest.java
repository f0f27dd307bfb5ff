/*
 * Checks the edit list screen for each of its five list types against shared stores: three study
 * levels, the favorites bookmarks and the wrong-answer bookmarks. setUp empties every store and
 * puts one item in each, and tearDown empties them again. TYPES, FILLED and CLEARED line up by
 * index so that one loop can check every type. Tests open lists from the settings screen or
 * directly by intent, act through buttons, dialogs and touch events, and compare row texts with
 * store counts.
 */
package alib.wordcommon.editedlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.R;
import alib.wordcommon.db.StudyRepository;
import alib.wordcommon.setting.SettingActivity_;
import alib.wordcommon.storage.BookmarkDatabase;
import alib.wordcommon.storage.WrongAnswerDatabase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EditedListActivityTest {

    /**
     * Edit types by index: 1 to 3 are the study levels, 10 is favorites and 20 is wrong answers;
     * the titles in the first test follow the same order.
     */
    private static final int[] TYPES = {1, 2, 3, 10, 20};
    /** What each list shows after setUp, by TYPES index; the two bookmark stores keep their placeholder row. */
    private static final String[] FILLED = {"[apple]", "[borrow]", "[careful]", "[Favorites, dream]", "[Wrong answers, How are you today?]"};
    /**
     * After delete all, the level lists show no rows, while the two bookmark lists still show
     * their placeholder row.
     */
    private static final String[] CLEARED = {"[]", "[]", "[]", "[Favorites]", "[Wrong answers]"};

    @Before
    public void setUp() {
        clearLists();
        // Items 100, 101 and 102 go to levels 1, 2 and 3, one each, matching the first three
        // entries of FILLED.
        StudyRepository.getInstance().setLevel(1, AppNavigator.getContentStore().findItemById(100));
        StudyRepository.getInstance().setLevel(2, AppNavigator.getContentStore().findItemById(101));
        StudyRepository.getInstance().setLevel(3, AppNavigator.getContentStore().findItemById(102));
        BookmarkDatabase favourites = BookmarkDatabase.getInstance();
        // One favorite and one wrong answer, so every list holds exactly one stored item.
        favourites.addItem(favourites.getFavoriteFolderId(), "dream", 103, 1);
        WrongAnswerDatabase wrong = WrongAnswerDatabase.getInstance();
        wrong.addBookmark(wrong.getFavoriteFolderId(), "How are you today?", 2000, 4);
    }

    @After
    public void tearDown() {
        clearLists();
    }

    @Test
    public void eachEntryOfTheSettingsOpensTheListOfItsType() {
        PreferenceActivity settings = Robolectric.buildActivity(SettingActivity_.class).setup().get();
        String[] titles = {"Don't know", "Not sure", "Learned", "Favorites", "Wrong answers"};
        for (int i = 0; i < TYPES.length; i++) {
            // The study levels are opened by buttons, picked by index from an inline id array; the
            // two bookmark lists are opened by their preference rows, found by key.
            if (i < 3) {
                settings.findViewById(new int[]{R.id.button_learnlevel_dontknow, R.id.button_learnlevel_confused, R.id.button_learnlevel_learned}[i]).performClick();
            } else {
                clickRow(settings, i == 3 ? "setting_move_to_bookmarks" : "setting_note_setting");
            }
            // The click only records the intent; its edit_type must match TYPES, and the list
            // built from it is then checked for title and rows.
            Intent open = shadowOf(settings).getNextStartedActivity();
            assertEquals(TYPES[i], open.getIntExtra("edit_type", -1));
            Activity list = Robolectric.buildActivity(EditedListActivity_.class, open).setup().get();
            assertEquals(titles[i], ((TextView) list.findViewById(R.id.title_header)).getText().toString());
            assertEquals(FILLED[i], rowTexts(list).toString());
        }
    }

    @Test
    public void deleteAllAsksThenClearsOnlyItsOwnList() {
        for (int i = 0; i < TYPES.length; i++) {
            Activity list = open(TYPES[i]);
            list.findViewById(R.id.button_delete_all).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            // Cancelling with the negative button must leave the rows as they were; the looper
            // runs first so that any posted dialog handling is done.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(FILLED[i], rowTexts(list).toString());

            list.findViewById(R.id.button_delete_all).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Confirming with the positive button must clear the list.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(CLEARED[i], rowTexts(list).toString());
            // The empty notice shows only for the level lists; the bookmark lists keep a row, so
            // for them the notice stays gone.
            assertEquals(i < 3 ? View.VISIBLE : View.GONE, list.findViewById(R.id.item_no_item).getVisibility());
            for (int j = 0; j < TYPES.length; j++) {
                // Each pass clears one more list. At i = 1, types 1 and 2 hold 0 while types 3, 10
                // and 20 still hold 1, which shows that a clear touches no other list.
                assertEquals(j <= i ? 0 : 1, storedCount(TYPES[j]));
            }
        }
    }

    @Test
    public void aDeleteAfterADragRemovesTheTappedRow() {
        BookmarkDatabase favourites = BookmarkDatabase.getInstance();
        // apple is added as a second favorite, which gives three rows once the placeholder is
        // counted.
        favourites.addItem(favourites.getFavoriteFolderId(), "apple", 100, 1);
        Activity list = open(10);
        list.findViewById(R.id.button_edit).performClick();
        ViewGroup recycler = list.findViewById(R.id.list_content);
        ViewGroup rows = (ViewGroup) recycler.getChildAt(0);
        // The rows are laid out by hand, 100 px each, so touch positions map to rows: y 50 falls
        // in row 0 and y 150 in row 1.
        rows.layout(0, 0, 400, 600);
        for (int i = 0; i < rows.getChildCount(); i++) rows.getChildAt(i).layout(0, i * 100, 400, i * 100 + 100);

        long now = SystemClock.uptimeMillis();
        // The drag starts with a down on the third row's handle at local 5,5, moves through row 1
        // to row 0 and lifts there; the rows must then read apple first.
        rows.getChildAt(2).findViewById(R.id.image_item_move).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, 150, 0));
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, 50, 0));
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 50, 0));
        assertEquals("[apple, Favorites, dream]", rowTexts(list).toString());

        // The delete must act on the row now in first place, the moved apple, and the change must
        // reach the store, as a freshly opened list shows.
        rows.getChildAt(0).findViewById(R.id.button_delete).performClick();
        assertEquals("[Favorites, dream]", rowTexts(list).toString());
        assertEquals("[Favorites, dream]", rowTexts(open(10)).toString());
    }

    /** The stores outlive a test in the shared sandbox; each test starts and ends with empty lists. */
    public static void clearLists() {
        // The level lists are emptied one by one, then both favorite folders are cleared.
        for (int level = 1; level <= 3; level++) StudyRepository.getInstance().deleteLevel(level);
        BookmarkDatabase favourites = BookmarkDatabase.getInstance();
        favourites.clearFolder(favourites.getFavoriteFolderId());
        WrongAnswerDatabase wrong = WrongAnswerDatabase.getInstance();
        wrong.clearFolder(wrong.getFavoriteFolderId());
    }

    /** How many items the store behind a list holds, not counting the placeholder row. */
    private static int storedCount(int editType) {
        // Types 10 and 20 count their folders; the level types go straight to listLevel as level
        // numbers.
        if (editType == 10) {
            BookmarkDatabase favourites = BookmarkDatabase.getInstance();
            return favourites.getItems(favourites.getFavoriteFolderId(), false).length() - 1;
        } else if (editType == 20) {
            WrongAnswerDatabase wrong = WrongAnswerDatabase.getInstance();
            return wrong.getBookmarks(wrong.getFavoriteFolderId(), false).length() - 1;
        }
        return StudyRepository.getInstance().listLevel(editType).length();
    }

    private static Activity open(int editType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditedListActivity_.class).putExtra("edit_type", editType);
        return Robolectric.buildActivity(EditedListActivity_.class, intent).setup().get();
    }

    /**
     * Clicks every row of the preference list whose Preference key matches, passing a null view;
     * rows that are not Preferences are passed over.
     */
    private static void clickRow(PreferenceActivity settings, String key) {
        ListView rows = settings.getListView();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object row = rows.getAdapter().getItem(i);
            if (row instanceof Preference && key.equals(((Preference) row).getKey())) rows.performItemClick(null, i, 0);
        }
    }

    private static List<String> rowTexts(Activity list) {
        List<String> texts = new ArrayList<>();
        // A hidden list reads as no rows, so an emptied list that hides its content view gives [].
        if (list.findViewById(R.id.list_content).getVisibility() != View.VISIBLE) return texts;
        // Rows are the children of the list view's first child, each read through its text_item
        // view.
        ViewGroup rows = (ViewGroup) ((ViewGroup) list.findViewById(R.id.list_content)).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i).findViewById(R.id.text_item)).getText().toString());
        }
        return texts;
    }

    @Test
    public void removingAWrongAnswerRecountsItsFolder() {
        WrongAnswerDatabase wrong = WrongAnswerDatabase.getInstance();
        wrong.removeBookmark(2000);
        // With the sentence from setUp removed, the folder's count must read 1.
        assertEquals(1, wrong.getLastFolder().optInt("count"));
    }
}
