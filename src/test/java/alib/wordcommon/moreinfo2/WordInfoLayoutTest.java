/*
 * Checks how WordInfoView fills a layout from a word's content sections, and how OriginDatabase
 * loads root origins. The first test takes the stored item for dream, overwrites its kad roots and
 * kae related-word lines, and fills a fresh LinearLayout. It then reads text and visibility by
 * view id. The second test inserts rows into the origins table and inspects the JSONArray passed
 * to the loadOrigins callback.
 */
package alib.wordcommon.moreinfo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.R;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.model.content.WordContent;
import alib.wordcommon.moreinfo.WordInfoView;
import alib.wordcommon.storage.OriginDatabase;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WordInfoLayoutTest {

    @Test
    public void theSectionsBecomeFormRowsRootsWithTheirOriginsAndRelatedWords() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CategoryItem item = AppNavigator.getContentStore().findItemByKey("dream");
        WordContent content = (WordContent) item.item.getContent();
        // Each (name:uid) group is one root: care with uid 1, ful with 2 and ness with 9.
        content.kad = "(care:1)(ful:2)(ness:9)";
        // One related word per line; the meanings after the second colon are split on semicolons
        // and numbered, as the careless row shows below.
        content.kae = "careless : adj. : 粗心的; 不小心的\nfriendly : adj. : 友好的";
        LinearLayout holder = new LinearLayout(activity);
        WordInfoView.showWordInfo(activity, item, holder);

        // kaa and kac are labelled rows; the empty kab and the origins' kad take no place in them
        assertEquals("Irregular verb", text(holder, R.id.textview_header1));
        assertEquals("dream - dreamt - dreamt", text(holder, R.id.textview_content1));
        assertEquals("dreams", text(holder, R.id.textview_content3));
        assertEquals(View.GONE, holder.findViewById(R.id.textview_content2).getVisibility());
        assertEquals(View.GONE, holder.findViewById(R.id.textview_content4).getVisibility());
        assertEquals(View.GONE, holder.findViewById(R.id.textview_content5).getVisibility());

        // each root gets a title and the o.db origin of its uid; a uid o.db lacks leaves its slot hidden
        assertEquals("care", text(holder, R.id.textviewTitle));
        assertEquals("ful", text(holder, R.id.textviewTitle2));
        assertEquals("ness", text(holder, R.id.textviewTitle3));
        assertEquals("care", text(holder, R.id.textviewOriginItem1));
        assertEquals("充滿…的", text(holder, R.id.textviewOriginItem2Mean));
        // Uid 9 has no origin row, so the third origin slot stays hidden.
        assertEquals(View.GONE, holder.findViewById(R.id.textviewOriginItem3).getVisibility());

        // "word : part : meanings" lines; a word the store lacks shows a toast instead of a popup
        assertEquals("① 粗心的 ② 不小心的", text(holder, R.id.textviewRealWordMean));
        ((View) withText(holder, "friendly").getParent()).performClick();
        assertEquals(activity.getString(R.string.common_text_no_items_in_table), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void originsAreDecodedAndARowThatDoesNotDecodeIsSkipped() throws Exception {
        // This value is not valid base64, so loadOrigins leaves row 7 out of its result.
        OriginDatabase.getDatabase().execSQL("INSERT INTO origins VALUES (7, 'not base64!', 'x', 'x')");
        // Row 8's three columns are base64 text, bound as arguments, which loadOrigins decodes
        // into the strings asserted below.
        OriginDatabase.getDatabase().execSQL("INSERT INTO origins VALUES (8, ?, ?, ?)",
                new Object[] {"c3Bl", "6KeACueciw==", "5ouJ5LiBCnNwZWNlcmU="});
        // A one-element array lets the anonymous callback pass its result out. Reading it straight
        // after the call relies on the callback having run before loadOrigins returns.
        final JSONArray[] loaded = new JSONArray[1];
        OriginDatabase.loadOrigins(new ArrayList<String>(Arrays.asList("3", "7", "8")), new OriginDatabase.OriginsCallback() {
            @Override
            public void onLoaded(JSONArray jsonArray) {
                loaded[0] = jsonArray;
            }
        });
        // Three uids are asked for and two objects come back, 3 then 8, with 7 skipped.
        assertEquals(2, loaded[0].length());
        assertEquals("dream", loaded[0].getJSONObject(0).getString("origin"));
        assertEquals("古英語 drēam", loaded[0].getJSONObject(0).getString("root"));
        assertEquals(8, loaded[0].getJSONObject(1).getInt("uid"));
        assertEquals("觀看", loaded[0].getJSONObject(1).getString("explain"));
        assertEquals("拉丁specere", loaded[0].getJSONObject(1).getString("root"));
    }

    /**
     * Depth-first search in child order for the first TextView whose text equals the given string;
     * returns null if none matches.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String text(View root, int id) {
        // Fails with an exception if the id is missing from the tree or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
