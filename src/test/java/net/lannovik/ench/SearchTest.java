/*
 * Exercises the search drawer that the action bar's search button opens, with a local AppServer
 * answering the app. It covers autocomplete, full search with paging, search by meaning, empty and
 * failing searches, and the search history. Each test starts its own server and passes its port to
 * the app through the ench.server property before RunApp.start. openDrawer leaves main, the drawer
 * fragment's view and its input field ready. Queries are typed with setText and sent with
 * IME_ACTION_SEARCH, and RunApp.idle lets the replies arrive before rows are read.
 */
package net.lannovik.ench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alib.wordcommon.editedlist.ContentPopupActivity_;
import alib.wordcommon.model.ProductData;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

/** The search drawer from the action bar's search button, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchTest {
    private AppServer server;
    private Activity main;
    private DrawerLayout drawerLayout;
    /**
     * View of the search fragment, through which every search view is looked up; it is reread when
     * that view is re-created.
     */
    private View drawer;
    private TextView input;

    @Before
    public void openDrawer() throws Exception {
        server = AppServer.start(0);
        // Set before the app starts and cleared in stopServer, so each test's app uses that test's
        // port.
        System.setProperty("ench.server", "127.0.0.1:" + server.port());
        main = RunApp.start();
        // settle runs the opening slide to its end, so the drawer is fully open when it is
        // asserted.
        main.findViewById(R.id.actionbar).findViewById(R.id.button_search).performClick();
        settle();
        drawerLayout = (DrawerLayout) main.findViewById(R.id.layout_drawer_layout);
        drawer = fragment().getView();
        input = (TextView) drawer.findViewById(R.id.view_auto_search);
    }

    @After
    public void stopServer() {
        System.clearProperty("ench.server");
        server.stop();
    }

    @Test
    public void aWordQueryShowsItsHitsAndOpensOne() throws Exception {
        assertTrue(drawerLayout.isDrawerOpen(main.findViewById(R.id.drawer_inset)));
        assertTrue(drawer.findViewById(R.id.tab_word).isSelected());
        input.setText("fr");
        RunApp.idle();
        assertEquals("[friend]", texts(R.id.list_search_auto, R.id.text_search_word));

        input.setText("friend");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RunApp.idle();
        RunApp.screenshot(main, "target/search.png");
        assertEquals("1 results", text(R.id.text_search_total_count));
        assertEquals("[friend]", texts(R.id.list_search_result, R.id.text_search_word));
        assertEquals("[朋友]", texts(R.id.list_search_result, R.id.text_search_mean));

        rows(R.id.list_search_result).getChildAt(0).performClick();
        Intent popup = RunApp.next(main);
        assertEquals(ContentPopupActivity_.class.getName(), popup.getComponent().getClassName());
        // A result row passes the whole ProductData in the item extra, whereas the detail's word
        // row in MoreInfoTest passes only an item_id.
        assertEquals(105, ((ProductData) popup.getParcelableExtra("item")).getItem_id());

        // An empty input shows the history list, which now holds friend; the earlier typing of fr
        // added nothing to it.
        input.setText("");
        assertEquals("[friend]", texts(R.id.list_history, R.id.text_history_query));
        // isDrawerVisible stays true while any part of the drawer shows, so settle must finish the
        // closing slide before the check.
        drawer.findViewById(R.id.button_close).performClick();
        settle();
        assertFalse(drawerLayout.isDrawerVisible(main.findViewById(R.id.drawer_inset)));
    }

    @Test
    public void autocompleteTakesWordStartsAndTheFullSearchPagesThroughAllHits() throws Exception {
        input.setText("ea");
        RunApp.idle();
        assertEquals("[early]", texts(R.id.list_search_auto, R.id.text_search_word));

        input.setText("e");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RunApp.idle();
        // The 10 hits first fill only AppServer.PAGE_SIZE rows; if the label counts the hits not
        // yet shown, 10 hits minus the 2 left gives a PAGE_SIZE of 8.
        assertEquals("10 results", text(R.id.text_search_total_count));
        assertEquals(AppServer.PAGE_SIZE, rows(R.id.list_search_result).getChildCount());
        assertEquals("2 more", text(R.id.text_result_more));
        // Scrolling far past the end fetches the rest, giving all 10 rows and a hidden more label.
        drawer.findViewById(R.id.list_search_result).scrollTo(0, 100000);
        RunApp.idle();
        assertEquals(10, rows(R.id.list_search_result).getChildCount());
        assertEquals(View.GONE, drawer.findViewById(R.id.text_result_more).getVisibility());

        drawer.findViewById(R.id.tab_mean).performClick();
        assertTrue(drawer.findViewById(R.id.tab_mean).isSelected());
        // On the meaning tab the query is matched against meanings, so the first character of 朋友,
        // friend's meaning, finds friend.
        input.setText("朋");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RunApp.idle();
        assertEquals("[friend]", texts(R.id.list_search_result, R.id.text_search_word));

        input.setText("zzz");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RunApp.idle();
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.layout_search_result_nothing).getVisibility());
        assertEquals("No results for \"zzz\".", text(R.id.text_search_result_nothing));

        // With the server stopped, the search fails and the app shows send_report_error as a
        // toast.
        server.stop();
        input.setText("friend");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RunApp.idle();
        assertEquals(main.getString(R.string.send_report_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyKeepsFullSearchesNewestFirstSearchesAgainAndIsCleared() throws Exception {
        for (String query : new String[] { "apple", "dream", "early" }) {
            input.setText(query);
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            settle();
        }
        RunApp.idle();
        input.setText("");
        assertEquals("[early, dream, apple]", texts(R.id.list_history, R.id.text_history_query));

        settle();
        // The rows read [early, dream, apple], so row 2 is apple; searching it again moves it to
        // the front, giving [apple, early, dream].
        rows(R.id.list_history).getChildAt(2).performClick();
        RunApp.idle();
        assertEquals("[apple]", texts(R.id.list_search_result, R.id.text_search_word));
        input.setText("");
        assertEquals("[apple, early, dream]", texts(R.id.list_history, R.id.text_history_query));

        // a re-created view gets the history the loader already has
        FragmentManager fragments = ((FragmentActivity) main).getSupportFragmentManager();
        fragments.beginTransaction().detach(fragment()).commit();
        fragments.executePendingTransactions();
        fragments.beginTransaction().attach(fragment()).commit();
        fragments.executePendingTransactions();
        // attach gave the fragment a new view, so drawer is reread; the old reference still points
        // at the detached view.
        drawer = fragment().getView();
        assertEquals("[apple, early, dream]", texts(R.id.list_history, R.id.text_history_query));

        drawer.findViewById(R.id.button_delete_all).performClick();
        RunApp.idle();
        assertEquals("[]", texts(R.id.list_history, R.id.text_history_query));
        main.onBackPressed();
        settle();
        assertFalse(drawerLayout.isDrawerVisible(main.findViewById(R.id.drawer_inset)));
    }

    private Fragment fragment() {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.container_search);
    }

    /** Runs the drawer's slide to its end: it moves a step each frame drawn. */
    private void settle() {
        // Drawing the decor view into an offscreen bitmap counts as a frame; twenty rounds of 50
        // ms give the slide one second of clock and twenty frames.
        View root = main.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.draw(canvas);
        }
    }

    private ViewGroup rows(int listId) {
        // The list's first child is taken as the container of its rows, as in the RecyclerView
        // stub, where a LinearLayout sits inside a ScrollView.
        return (ViewGroup) ((ViewGroup) drawer.findViewById(listId)).getChildAt(0);
    }

    private String text(int id) {
        return ((TextView) drawer.findViewById(id)).getText().toString();
    }

    private String texts(int listId, int textId) {
        // Runs the main looper's queued work first, so the rows are read only after it.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        ViewGroup rows = rows(listId);
        for (int i = 0; i < rows.getChildCount(); i++) {
            out.add(((TextView) rows.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return out.toString();
    }
}
