/*
 * Checks a first start. The main activity that the splash starts finishes at once and starts
 * GuideActivity. The guide's start button clears the first-guide flag and starts the main activity
 * again, which stays open and shows a dialog and a card whose texts include apple and "n.". The
 * texts helper is also used by MoreInfoTest.
 */
package net.lannovik.ench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alib.wordcommon.guide.GuideActivity;
import alib.wordcommon.storage.PreferenceStore;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsTheGuideThenTheFirstWordCard() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity first = Robolectric.buildActivity(MainActivity_.class, RunApp.next(splash)).setup().get();
        assertEquals(GuideActivity.class.getName(), RunApp.next(first).getComponent().getClassName());
        assertTrue(first.isFinishing());

        // Built from a plain Intent; the Intent the first main activity started is only checked by
        // class name above.
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.button_guide_start).performClick();
        assertFalse(PreferenceStore.isFirstGuide());
        Activity main = Robolectric.buildActivity(MainActivity_.class, RunApp.next(guide)).setup().get();
        RunApp.idle();

        assertFalse(main.isFinishing());
        assertNotNull(ShadowDialog.getLatestDialog());
        List<String> texts = texts(main.getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(texts.toString(), texts.contains("apple"));
        assertTrue(texts.toString(), texts.contains("n."));
    }

    /**
     * Collects the trimmed text of every visible TextView, depth first, and skips the whole
     * subtree under any view that is not VISIBLE. Unlike RunApp.printTexts it keeps empty texts;
     * it appends to out and returns it.
     */
    static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString().trim());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
