/*
 * Opens the content popup under Robolectric and checks what it shows and what its buttons do. The
 * popup is reached either from a tapped row of a study list or from an intent carrying a
 * ProductData item. Shown text is gathered by the texts helper, which walks the visible view tree.
 * The tests rely on the shared stores that EditedListActivityTest fills and clears, and tearDown
 * undoes each test's changes.
 */
package alib.wordcommon.editedlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.R;
import alib.wordcommon.db.StudyRepository;
import alib.wordcommon.errorreport.SafeErrorReportDialog;
import alib.wordcommon.model.ProductData;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ContentPopupTest {

    /**
     * Empties the lists after every test, including the level and bookmark changes the first test
     * makes.
     */
    @After
    public void tearDown() {
        EditedListActivityTest.clearLists();
    }

    @Test
    public void aTappedRowOpensThePopupWithTheItemItsBookmarkLevelAndReport() {
        // Starting from empty lists makes item 100 the only entry in the level 1 list, and so its
        // first row.
        EditedListActivityTest.clearLists();
        StudyRepository.getInstance().setLevel(1, AppNavigator.getContentStore().findItemById(100));
        // Edit type 1 selects the level 1 list.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), EditedListActivity_.class).putExtra("edit_type", 1);
        Activity list = Robolectric.buildActivity(EditedListActivity_.class, open).setup().get();
        ViewGroup rows = (ViewGroup) ((ViewGroup) list.findViewById(R.id.list_content)).getChildAt(0);
        rows.getChildAt(0).findViewById(R.id.layout_item).performClick();

        // The list's tap only records an intent; the popup is built from that recorded intent.
        Activity popup = Robolectric.buildActivity(ContentPopupActivity_.class, shadowOf(list).getNextStartedActivity()).setup().get();
        List<String> texts = texts(popup.findViewById(android.R.id.content), new ArrayList<String>());
        // Each expected string must be among the visible texts: the level label, the word and the
        // item's other fields, and the report button's label.
        for (String shown : new String[]{"Don't know", "apple", "US [ˈæpəl]", "n.", "① 蘋果 \n② 蘋果樹 ", "I ate an apple after lunch.", "Report an error"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }

        View bookmark = popup.findViewById(R.id.button_bookmark_clip);
        // Item 100 starts out not bookmarked; a click on the bookmark button must save it.
        assertFalse(popup.findViewById(R.id.imageview_button_bookmark_clip).isSelected());
        bookmark.performClick();
        assertTrue(AppNavigator.isItemSaved(popup, 100));

        // The learned button toggles: the first tap sets level 3, and the second removes the item
        // from the study store, so findItem returns null.
        popup.findViewById(R.id.button_learned).performClick();
        assertEquals(3, StudyRepository.getInstance().findItem(100).optInt("level"));
        popup.findViewById(R.id.button_learned).performClick();
        assertEquals(null, StudyRepository.getInstance().findItem(100));

        // The report button must open a dialog of exactly this type.
        popup.findViewById(R.id.button_report_error).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SafeErrorReportDialog);
    }

    @Test
    public void aSearchResultOpensUnderTheSearchTitle() {
        // The item is passed straight in the intent rather than through a list, and the popup must
        // show it under the search result title.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ContentPopupActivity_.class)
                .putExtra("item", new ProductData(101, "Words", 1, "", "借；借入", "borrow"));
        Activity popup = Robolectric.buildActivity(ContentPopupActivity_.class, open).setup().get();
        List<String> texts = texts(popup.findViewById(android.R.id.content), new ArrayList<String>());
        assertTrue(texts.toString(), texts.contains(popup.getString(R.string.search_result_popup_title)));
        assertTrue(texts.toString(), texts.contains("borrow"));

        popup.findViewById(R.id.button_close).performClick();
        // Close must set the result code, pinned here at 1020, and finish the popup.
        assertEquals(1020, shadowOf(popup).getResultCode());
        assertTrue(popup.isFinishing());
    }

    @Test
    public void aTalkSentenceIsReportedFromItsPopup() {
        // A talk item with id 2000 and type 4, the same item EditedListActivityTest puts in the
        // wrong-answer store.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ContentPopupActivity_.class)
                .putExtra("item", new ProductData(2000, "Talk", 4, "", "", "How are you today?"));
        Activity popup = Robolectric.buildActivity(ContentPopupActivity_.class, open).setup().get();
        List<String> texts = texts(popup.findViewById(android.R.id.content), new ArrayList<String>());
        assertTrue(texts.toString(), texts.contains("How are you today?") && texts.contains("Report an error"));
        // performClick returns true only when a click listener ran, so this checks that the notify
        // area handles taps before checking the dialog.
        assertTrue(popup.findViewById(R.id.wd_talk_notify_area).performClick());
        assertTrue(ShadowDialog.getLatestDialog() instanceof SafeErrorReportDialog);
    }

    /**
     * Walks the tree depth first, parent before children, adding the text of each TextView;
     * buttons count too, since Button extends TextView. A view that is not VISIBLE is skipped with
     * its whole subtree, so text in hidden or gone parts is never collected. Returns the same list
     * it was given, now filled.
     */
    static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
