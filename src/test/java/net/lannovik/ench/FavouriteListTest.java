/*
 * Checks the favourites list end to end and the folder counts in BookmarkDatabase. The first test
 * bookmarks the word on the first card, opens the settings screen and its move-to-bookmarks entry,
 * and deletes the word in the edited list that follows. The other two tests add an item straight
 * into the favourites folder, take it out again, and read the count stored on the last folder.
 */
package net.lannovik.ench;

import static org.junit.Assert.assertEquals;

import alib.wordcommon.editedlist.EditedListActivityTest;
import alib.wordcommon.editedlist.EditedListActivity_;
import alib.wordcommon.setting.SettingActivity_;
import alib.wordcommon.storage.BookmarkDatabase;

import android.app.Activity;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavouriteListTest {

    @After
    public void tearDown() {
        // The saved lists are cleared after each test so a favourite does not carry over into
        // another test.
        EditedListActivityTest.clearLists();
    }

    @Test
    public void aFavouriteAddedOnACardIsListedAndDeleted() throws Exception {
        // Cleared before as well, so the first list check sees only this test's word.
        EditedListActivityTest.clearLists();
        Activity main = RunApp.start();
        String word = ((TextView) main.findViewById(R.id.text_main_word)).getText().toString();
        main.findViewById(R.id.button_bookmark).performClick();
        main.findViewById(R.id.button_setting).performClick();
        // RunApp.next(main) gives the intent the main screen started, so the settings screen is
        // built from it.
        PreferenceActivity settings = (PreferenceActivity) Robolectric.buildActivity(SettingActivity_.class, RunApp.next(main)).setup().get();
        ListView rows = settings.getListView();
        // Scans every adapter row and clicks the preference keyed setting_move_to_bookmarks; with
        // no such row nothing is clicked and the list check below fails.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object row = rows.getAdapter().getItem(i);
            if (row instanceof Preference && "setting_move_to_bookmarks".equals(((Preference) row).getKey())) {
                rows.performItemClick(null, i, 0);
            }
        }
        // The edited list is built from the intent the settings screen started.
        Activity list = Robolectric.buildActivity(EditedListActivity_.class, RunApp.next(settings)).setup().get();
        // The first row is the Favorites folder and the bookmarked word follows it.
        assertEquals("[Favorites, " + word + "]", rowTexts(list).toString());

        list.findViewById(R.id.button_edit).performClick();
        // Child 1 of the rows is the favourite word, since child 0 is the folder row.
        ViewGroup favourite = (ViewGroup) ((ViewGroup) ((ViewGroup) list.findViewById(R.id.list_content)).getChildAt(0)).getChildAt(1);
        favourite.findViewById(R.id.button_delete).performClick();
        // The delete is only applied when OK is pressed.
        list.findViewById(R.id.button_ok).performClick();

        assertEquals("[Favorites]", rowTexts(list).toString());
        BookmarkDatabase favourites = BookmarkDatabase.getInstance();
        assertEquals(1, favourites.getItems(favourites.getFavoriteFolderId(), false).length());
    }

    /** The texts of the list's rows, top to bottom. */
    static List<String> rowTexts(Activity list) {
        // Reads each row's text_item text in child order, so a row without that view would fail
        // the cast or the lookup.
        ViewGroup rows = (ViewGroup) ((ViewGroup) list.findViewById(R.id.list_content)).getChildAt(0);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i).findViewById(R.id.text_item)).getText().toString());
        }
        return texts;
    }

    @Test
    public void removingAFavouriteRecountsItsFolder() {
        BookmarkDatabase favourites = BookmarkDatabase.getInstance();
        // removeItem and deleteItem are checked the same way: item 100 is added to the favourites
        // folder and taken out again, and the last folder's count must read 1.
        favourites.addItem(favourites.getFavoriteFolderId(), "apple", 100, 1);
        favourites.removeItem(100);
        assertEquals(1, favourites.getLastFolder().optInt("count"));
    }

    @Test
    public void deletingAFavouriteRecountsItsFolder() {
        BookmarkDatabase favourites = BookmarkDatabase.getInstance();
        favourites.addItem(favourites.getFavoriteFolderId(), "apple", 100, 1);
        favourites.deleteItem(100);
        assertEquals(1, favourites.getLastFolder().optInt("count"));
    }
}
