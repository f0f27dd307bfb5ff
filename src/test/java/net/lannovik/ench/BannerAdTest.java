package net.lannovik.ench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import alib.wordcommon.storage.PreferenceStore;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

/** The banner slot of the main screen, filled by BaseActivity's BannerController (order: admob,facebook). */
@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {

    @After
    public void fillAgain() {
        // The app reads this property to refuse fills. Clearing it stops a no-fill list leaking
        // into later tests.
        System.clearProperty("ench.nofill");
    }

    @Test
    public void theSlotFillsAndMovesOnAfterAFailure() throws Exception {
        // Only admob fails, so after one 3 s retry facebook fills and keeps being shown.
        System.setProperty("ench.nofill", "admob");
        ViewGroup slot = mainScreen().findViewById(lib.page.core.R.id.ad_layout);
        assertEquals("admob facebook facebook facebook facebook", shown(slot, 4));
        // Each new banner replaces the old one instead of stacking in the slot.
        assertEquals(1, slot.getChildCount());
    }

    @Test
    public void theRotationStopsAfterThreeFailuresASlot() throws Exception {
        System.setProperty("ench.nofill", "admob,facebook");
        ViewGroup slot = mainScreen().findViewById(lib.page.core.R.id.ad_layout);
        // every 3 s the next of admob, facebook, off (which keeps the last banner and counts no
        // failure); the 9th failure (admob at 36 s) ends the rotation
        assertEquals("admob facebook facebook admob facebook facebook admob facebook facebook admob"
                + " facebook facebook admob admob admob admob admob", shown(slot, 16));
    }

    private static Activity mainScreen() throws Exception {
        // Skipping the first guide lets start land on the main screen.
        PreferenceStore.setFirstGuide(false);
        return RunApp.start();
    }

    /** The banner in the slot now and after each of the next steps of 3 s (the retry delay). */
    private static String shown(ViewGroup slot, int steps) {
        StringBuilder shown = new StringBuilder();
        // There are steps + 1 samples: one at start and one after each 3 s step.
        for (int i = 0; i <= steps; i++) {
            if (i > 0) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            }
            // The network shown is read from the type tag on the ad_id view.
            shown.append(i > 0 ? " " : "").append(slot.findViewById(lib.page.core.R.id.ad_id)
                    .getTag(lib.page.core.R.id.adview_type_tag));
        }
        return shown.toString();
    }

    @Test
    public void leavingAndReopeningTheScreenWithinTheDelayKeepsOneRotation() throws Exception {
        System.setProperty("ench.nofill", "admob,facebook");
        Activity main = mainScreen();
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        // Pause and resume within the retry delay must not start a second rotation.
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnResume(main);
        // the same turns as a screen opened once; a second rotation would show facebook at 18 s
        assertEquals("admob facebook facebook admob facebook facebook admob",
                shown(main.findViewById(lib.page.core.R.id.ad_layout), 6));
    }

    @Test
    public void theMainScreenBuildsItsBannersOnItselfNotOnTheSplash() throws Exception {
        System.setProperty("ench.nofill", "admob");
        Activity main = mainScreen();
        ViewGroup slot = main.findViewById(lib.page.core.R.id.ad_layout);
        assertSame(main, slot.findViewById(lib.page.core.R.id.ad_id).getContext());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The replacement banner after a retry is also built on the main screen.
        assertSame(main, slot.findViewById(lib.page.core.R.id.ad_id).getContext());
    }
}
