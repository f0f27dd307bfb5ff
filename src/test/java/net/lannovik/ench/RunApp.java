package net.lannovik.ench;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import alib.wordcommon.guide.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part: starts the app from its launcher activity under Robolectric, follows the
 * activities it starts to the main screen, prints the texts it shows and saves a screenshot to
 * target/screen.png. Run with: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    @Test
    public void run() throws Exception {
        Activity main = start();
        System.out.println("== " + main.getClass().getSimpleName());
        printTexts(main.getWindow().getDecorView());
        screenshot(main, "target/screen.png");
    }

    /** Launcher to main screen; a first start goes through the guide. Returns the main activity. */
    static Activity start() throws Exception {
        // Android creates the manifest's content providers when the process starts; Robolectric
        // only when first asked, but the search history needs the provider's class loaded first.
        Robolectric.setupContentProvider(itTalkDAOProvider.class, "net.lannovik.ench.itTalkDAOProvider");
        // The splash screen is built first, and the intent it starts leads to the main screen.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity main = Robolectric.buildActivity(MainActivity_.class, next(splash)).setup().get();
        // Only a first start sends the main screen on to the guide. Later starts start nothing,
        // and this is null.
        Intent guide = shadowOf(main).getNextStartedActivity();
        if (guide != null && guide.getComponent().getClassName().equals(GuideActivity.class.getName())) {
            Activity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
            guideActivity.findViewById(R.id.button_guide_start).performClick();
            // The main screen is built again from the intent the guide's start button sends, and
            // that instance is the one used from here on.
            main = Robolectric.buildActivity(MainActivity_.class, next(guideActivity)).setup().get();
        }
        idle();
        return main;
    }

    /**
     * Takes the next intent the activity started off Robolectric's queue. It returns null when
     * none is left, and a second call does not return the same intent.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Lets the background work finish and runs what it posted to the main thread. */
    static void idle() throws InterruptedException {
        // Twenty rounds of 100 ms give background threads about two seconds of real time. Each
        // round runs what they posted to the main looper, and work that takes longer is not waited
        // for.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void printTexts(View view) {
        // A view that is not visible is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }

    static void screenshot(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The root must already be laid out: a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must exist, or the stream cannot be opened.
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
