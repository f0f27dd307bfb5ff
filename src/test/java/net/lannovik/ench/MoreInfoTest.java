/*
 * Walks from the launcher to the main study screen, moves two cards on, opens that card's detail
 * and checks the texts shown. It then taps the row of the word careful and checks three things:
 * that ContentPopupActivity_ is started, that its item_id is 102, and what that popup shows.
 * Start-up, idling and started Intents come from RunApp, and the visible-text collector comes from
 * StartTest.
 */
package net.lannovik.ench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import alib.wordcommon.editedlist.ContentPopupActivity_;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreInfoTest {

    @Test
    public void aWordsDetailShowsItsOriginsAndARelatedWordOpensItsPopup() throws Exception {
        Activity main = RunApp.start();
        View navigator = main.findViewById(R.id.study_navigator);
        // Each Next click is followed by idle, so the work the click posts is done before the next
        // click.
        for (int i = 0; i < 2; i++) {
            navigator.findViewById(R.id.container_button_next).performClick();
            RunApp.idle();
        }
        main.findViewById(R.id.button_more_detail).performClick();

        List<String> texts = StartTest.texts(main.getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("careful", "Word parts", "care", "古英語 caru",
                "憂慮；關心", "-ful", "古英語 full", "careless", "① 粗心的 ② 不小心的")));

        ((View) realWord(main.getWindow().getDecorView(), "careful").getParent()).performClick();
        // next gives the Intent the click started without running it, so the popup is built by
        // hand from that Intent below.
        Intent popup = RunApp.next(main);
        assertEquals(ContentPopupActivity_.class.getName(), popup.getComponent().getClassName());
        assertEquals(102, popup.getIntExtra("item_id", -1));

        Activity popupActivity = Robolectric.buildActivity(ContentPopupActivity_.class, popup).setup().get();
        RunApp.idle();
        texts = StartTest.texts(popupActivity.getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("careful", "古英語 caru", "充滿…的", "careless")));
    }

    /**
     * Depth-first search, in child order, for a textviewRealWord view whose text equals word;
     * returns null when none matches.
     */
    static View realWord(View view, String word) {
        if (view.getId() == R.id.textviewRealWord && ((TextView) view).getText().toString().equals(word)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = realWord(((ViewGroup) view).getChildAt(i), word);
                if (found != null) return found;
            }
        }
        return null;
    }
}
