/*
 * Calls three banner classes directly. An inmobi banner with no key must report exactly one
 * failure through the listener. The tad and man banners, each fetched through a getInstance that
 * takes an activity, must use the activity from the latest call rather than the first.
 */
package lib.page.core.ad.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The banner networks that the default order (admob,facebook) does not reach, shown directly. */
@RunWith(RobolectricTestRunner.class)
public class BannerSlotTest {

    /**
     * Gathers the type passed to each onBannerFailed call, in call order; JUnit builds a new test
     * instance for each test, so the list starts empty every time.
     */
    private final List<String> failed = new ArrayList<>();

    private final BannerController.BannerListener listener = new BannerController.BannerListener() {
        @Override
        public void onBannerLoaded(String type) {
        }

        @Override
        public void onBannerFailed(String type, String reason) {
            failed.add(type);
        }
    };

    @Test
    public void inmobiWithoutAKeyReportsAFailure() {
        Activity activity = screen();
        InmobiBanner.getInstance(activity).show(new FrameLayout(activity), listener);
        // One failure, labelled "inmobi", and no other network reporting.
        assertEquals(Arrays.asList("inmobi"), failed);
    }

    @Test
    public void tadBuildsItsViewOnTheScreenAskingNow() {
        // A first call with a different activity, so the instance already exists when the second
        // activity asks for it.
        TadBanner.getInstance(screen());
        Activity again = screen();
        // The view that show returns must be built on the second activity, not on the one from the
        // first getInstance call.
        assertSame(again, TadBanner.getInstance(again).show(new FrameLayout(again), listener).getContext());
    }

    @Test
    public void manKeepsTheScreenAskingNow() {
        ManBanner.getInstance(screen());
        Activity again = screen();
        // The man banner's activity field must be replaced by the activity from the latest
        // getInstance call.
        assertSame(again, ManBanner.getInstance(again).activity);
    }

    private static Activity screen() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }
}
