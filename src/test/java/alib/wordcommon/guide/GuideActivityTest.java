/*
 * Checks the path from the guide row in settings to the guide and on to the main screen. The
 * settings activity starts GuideActivity and finishes itself. The guide is then built from that
 * same intent, and pressing back clears the first-guide flag, starts the main activity class that
 * AppNavigator reports and finishes the guide.
 */
package alib.wordcommon.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.R;
import alib.wordcommon.setting.SettingActivityTest;
import alib.wordcommon.setting.SettingActivity_;
import alib.wordcommon.storage.PreferenceStore;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void guideFromSettingsLeadsToTheMainScreen() {
        SettingActivity_ settings = Robolectric.buildActivity(SettingActivity_.class).setup().get();
        SettingActivityTest.tap(settings, "setting_guide");
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(settings.isFinishing());

        // The flag is set to true first, so the false read after back shows the guide screen
        // itself cleared it.
        PreferenceStore.setFirstGuide(true);
        // Built from the exact intent settings started, so whatever that intent carries reaches
        // the guide.
        Activity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        guide.onBackPressed();
        assertFalse(PreferenceStore.isFirstGuide());
        assertEquals(AppNavigator.getMainActivityClass().getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
