/*
 * Drives the learning screen from the main screen through taps, dialogs and touch events, and
 * checks the cards shown, the stored study state and the dialogs opened. Before each test, static
 * fields of the app's singletons and caches are reset by reflection and the category mode is set
 * to 1. start() launches the app and dismisses its first dialog, and the tap, next, prev, tapRow
 * and open helpers click a view and then idle, so posted work finishes before the next check. Most
 * tests rely on the sample data, with apple (item 100), borrow and dream as words and items 2000
 * to 2004 in Talk.
 */
package net.lannovik.ench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.CategorySettings;
import alib.wordcommon.LearnLevelButtons;
import alib.wordcommon.db.StudyRepository;
import alib.wordcommon.learning.LearningFragment;
import alib.wordcommon.quiz.QuizFragment;
import alib.wordcommon.repeat.RepeatManager;
import alib.wordcommon.storage.BookmarkDatabase;
import alib.wordcommon.storage.WrongAnswerDatabase;
import alib.wordcommon.storage.CategoryItemStore;
import alib.wordcommon.storage.PreferenceStore;
import alib.wordcommon.tts.SpeechController;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;

import lib.page.core.app.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

/** The learning screen as a user drives it from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LearningTest {
    /**
     * Set by start(); word(), next(), prev(), open() and itemId() read it, so a test must call
     * start() before using them.
     */
    private Activity main;

    /** Robolectric keeps static fields from one test to the next; a real start is a new process. */
    @Before
    public void freshProcess() throws Exception {
        set(AppNavigator.class, null, "contentStore", "progressStore", "cachedMode", "currentActivity");
        set(StudyRepository.class, null, "instance");
        set(Class.forName("alib.wordcommon.db.UserDbHelper"), null, "instance");
        set(BookmarkDatabase.class, null, "instance");
        set(WrongAnswerDatabase.class, null, "instance");
        set(CategoryItemStore.class, null, "bookmarkItems", "wrongItems");
        set(PreferenceStore.class, null, "isTtsButtonCached", "isMoreButtonCached");
        set(RepeatManager.class, null, "instance");
        set(SpeechController.class, null, "instance");
        set(PreferenceUtils.class, RuntimeEnvironment.getApplication(), "appContext");
        set(LearnLevelButtons.class, -1, "hintShownCount");
        CategorySettings.setMode(1);
    }

    /**
     * Sets each named field declared on the type itself, not an inherited one, to the value after
     * making it accessible. Passing null as the target only works for static fields, and an
     * unknown name throws NoSuchFieldException, which fails the test. A value such as -1 is boxed
     * to Integer before it is stored.
     */
    private static void set(Class<?> type, Object value, String... names) throws Exception {
        for (String name : names) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        }
    }

    private void start() throws Exception {
        main = RunApp.start();
        // getLatestDialog returns null when no dialog was shown, so a start without the lock
        // screen question would fail here.
        ShadowDialog.getLatestDialog().dismiss(); // "use as lock screen?"
    }

    private String word() {
        return ((TextView) main.findViewById(R.id.text_main_word)).getText().toString();
    }

    private void tap(View view) throws Exception {
        // performClick returns true only when a click listener ran, so tapping a view with no
        // handler fails the test.
        assertTrue(view.performClick());
        RunApp.idle();
    }

    private void next() throws Exception {
        tap(main.findViewById(R.id.study_navigator).findViewById(R.id.container_button_next));
    }

    private void prev() throws Exception {
        tap(main.findViewById(R.id.study_navigator).findViewById(R.id.container_button_prev));
    }

    /** Taps the list row showing the text, as a finger on that row would. */
    private static void tapRow(Dialog dialog, String text) throws Exception {
        // Matches by prefix, so a label can be found without anything that follows it, such as a
        // trailing count.
        View view = find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        while (view.getId() != R.id.layout_item) view = (View) view.getParent();
        view.performClick();
        RunApp.idle();
    }

    /**
     * Searches depth first in child order and returns the first TextView whose text starts with
     * the given text, or null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Assumes the tap opened a dialog; the latest one is returned, which may be an older one if no
     * new dialog appeared.
     */
    private Dialog open(int button) throws Exception {
        tap(main.findViewById(button));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void wordCardShowsTheSampleAndMovesOnSpeaksBookmarksOpensDetailAndSlidesClosed() throws Exception {
        start();
        assertEquals("apple", word());
        // the label and the symbol, the UK one beside it
        assertEquals("US [ˈæpəl]", ((TextView) main.findViewById(R.id.text_voice_symbol)).getText().toString());
        assertEquals("UK [ˈæpl]", ((TextView) main.findViewById(R.id.text_voice2_symbol)).getText().toString());

        next();
        assertEquals("borrow", word());
        // Moving past one word raises today's count to "1", which is read as a string.
        assertEquals("1", StudyRepository.getInstance().getTodayCount());
        prev();
        assertEquals("apple", word());

        View bookmark = main.findViewById(R.id.button_bookmark);
        tap(bookmark);
        assertTrue(bookmark.isSelected());
        // Item 100 is apple, the card on screen.
        assertTrue(AppNavigator.isItemSaved(main, 100));
        tap(bookmark);
        assertFalse(AppNavigator.isItemSaved(main, 100));

        tap(main.findViewById(R.id.container_word));
        ShadowDialog.getLatestDialog().dismiss(); // the one-time speaker help
        // The speech engine is read out of the controller by reflection, so its Robolectric shadow
        // can be driven.
        Field field = SpeechController.class.getDeclaredField("tts");
        field.setAccessible(true);
        TextToSpeech tts = (TextToSpeech) field.get(SpeechController.getInstance());
        // Reporting a successful init lets the speech that waited for the engine run, so the last
        // spoken text is the word tapped.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS); // the engine comes up
        assertEquals("apple", shadowOf(tts).getLastSpokenText());

        View examples = main.findViewById(R.id.layout_example_area);
        // The examples stay hidden until more detail is tapped; the second tap closes them again.
        assertEquals(View.GONE, examples.getVisibility());
        tap(main.findViewById(R.id.button_more_detail));
        assertEquals(View.VISIBLE, examples.getVisibility());
        assertNotNull(find(examples, "I ate an apple"));
        tap(main.findViewById(R.id.button_more_detail));

        // drag the slide bar's thumb to its end
        ViewGroup slide = (ViewGroup) main.findViewById(R.id.study_navigator).findViewById(R.id.button_slide);
        View layout = slideLayout(slide);
        View thumb = ((ViewGroup) layout).getChildAt(0);
        // The touch goes in at the thumb's vertical centre and 5 px inside its left edge, moves to
        // half the width and is released on the layout's last pixel, with events 50 ms apart.
        float y = thumb.getTop() + thumb.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, thumb.getLeft() + 5, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, layout.getWidth() / 2f, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, layout.getWidth() - 1, y, 0));
        // Sliding to the end finishes the main screen with result code -999.
        assertTrue(main.isFinishing());
        assertEquals(-999, shadowOf(main).getResultCode());
    }

    /**
     * The same depth-first search as find, matching the SlideLayout type instead of a text.
     */
    private static View slideLayout(View view) {
        if (view instanceof lib.page.core.ng.slider.slidetounlock.SlideLayout) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = slideLayout(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void learnLevelIsStoredAndCountedAndALearnedWordLeavesTheRotation() throws Exception {
        start();
        tap(main.findViewById(R.id.button_learned));
        assertTrue(main.findViewById(R.id.button_learned).isSelected());
        // Learned stores level 3 for apple, and one item now has that level.
        assertEquals(3, StudyRepository.getInstance().findItem(100).getInt("level"));
        assertEquals(1, StudyRepository.getInstance().countLevel(3));

        next();
        assertEquals("borrow", word());
        // prev from borrow skips the learned apple, so borrow stays on screen.
        prev(); // apple is learned: borrow is now the first word
        assertEquals("borrow", word());
        assertEquals("2", StudyRepository.getInstance().getTodayCount());
        assertEquals("2", StudyRepository.getInstance().getTotalCount());
    }

    @Test
    public void choosingACategoryOrALevelChangesTheCards() throws Exception {
        start();
        // Marking apple as not known puts one word in the "Don't know" level used below.
        tap(main.findViewById(R.id.button_unknown)); // apple
        Dialog dialog = open(R.id.button_category);
        // Words is ticked when the dialog opens, so tapping it unticks it before Talk is ticked.
        tapRow(dialog, "Words"); // untick
        tapRow(dialog, "Talk");
        tap(dialog.findViewById(R.id.button_ok_category));
        assertEquals(View.VISIBLE, main.findViewById(R.id.container_talk_item).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.container_word_item).getVisibility());

        dialog = open(R.id.button_category);
        tapRow(dialog, "More levels");
        tapRow(dialog, "Don't know (1)");
        // With only the "Don't know" level chosen, the words container is back and holds apple.
        tap(dialog.findViewById(R.id.button_ok_learnlevel));
        assertEquals(View.VISIBLE, main.findViewById(R.id.container_word_item).getVisibility());
        assertEquals("apple", word());
        // next at the end of a one-word level stays on the same word.
        next(); // the level holds one word: its end
        assertEquals("apple", word());
    }

    /**
     * The current card's item id, read from the fragment tagged fragment_container; this only
     * works while the learning fragment is shown.
     */
    private int itemId() {
        return ((LearningFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag("fragment_container")).getCurrentItem().item_id;
    }

    /**
     * Taps each named row in order, which toggles its tick, then confirms with OK.
     */
    private void pickCategories(String... rows) throws Exception {
        Dialog dialog = open(R.id.button_category);
        for (String row : rows) tapRow(dialog, row);
        tap(dialog.findViewById(R.id.button_ok_category));
    }

    @Test
    public void talkCardsGoInPlannedOrderToTheCategoryEndOrInAlphabeticalOrder() throws Exception {
        start();
        // Unticking Words and ticking Talk leaves only the talk items 2000 to 2004, shown in
        // planned order.
        pickCategories("Words", "Talk");
        assertEquals(2000, itemId());
        for (int id = 2001; id <= 2004; id++) {
            next();
            assertEquals(id, itemId());
        }
        assertFalse(AppNavigator.getContentStore().hasNext()); // the category's end
        // next past the category's end stays on 2004 and opens the finish dialog instead.
        next();
        assertEquals(2004, itemId());
        assertEquals("FinishCategoryDialog", ShadowDialog.getLatestDialog().getClass().getSimpleName());
        ShadowDialog.getLatestDialog().dismiss();

        // The alphabetical setting only takes effect once the screen passes through pause and
        // resume.
        PreferenceUtils.putBoolean("setting_is_word_position_abc", true); // set in the settings,
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        instrumentation.callActivityOnPause(main); // then back on the main screen
        instrumentation.callActivityOnResume(main);
        RunApp.idle();
        assertEquals(2004, itemId());
        // In alphabetical order 2001 comes just before 2004, so prev from 2004 lands on 2001.
        prev(); // alphabetical: 2000, 2001, 2004, 2003, 2002
        assertEquals(2001, itemId());
    }

    @Test
    public void wordListShowsTheMeaningOfAFavourite() throws Exception {
        start();
        // With apple bookmarked, the favourites list shows the meaning text, not the word.
        tap(main.findViewById(R.id.button_bookmark)); // apple
        pickCategories("Favorites", "Words");
        Dialog list = open(R.id.button_wordlist);
        assertNull(find(list.getWindow().getDecorView(), "apple"));
        assertNotNull(find(list.getWindow().getDecorView(), "蘋果"));
    }

    @Test
    public void wordListOpensTheTappedItemAndListsTheLevelsMeanings() throws Exception {
        start();
        Dialog list = open(R.id.button_wordlist);
        // The row is found by its meaning text, and tapping it opens its word on the card.
        tapRow(list, "夢");
        assertEquals("dream", word());

        // dream is marked first; two steps back, borrow is marked too.
        tap(main.findViewById(R.id.button_unknown)); // dream
        prev();
        prev();
        tap(main.findViewById(R.id.button_unknown)); // borrow
        Dialog dialog = open(R.id.button_category);
        tapRow(dialog, "More levels");
        // Both marked words are listed newest first, so borrow comes before dream.
        tap(dialog.findViewById(R.id.button_ok_learnlevel)); // "Don't know + Not sure", newest first
        assertEquals("borrow", word());
        next();
        assertEquals("dream", word());

        list = open(R.id.button_wordlist);
        // The word list now starts with borrow, found by its meaning text.
        tapRow(list, "借；借入"); // the first row, by its meaning
        assertEquals("borrow", word());
    }

    @Test
    public void randomModeKeepsItsPickUntilTheModeChanges() throws Exception {
        // Random mode resolves to one study mode at start; ten rounds of pause and resume must
        // keep that pick.
        PreferenceUtils.putString("setting_study_mode", "random");
        start();
        String picked = AppNavigator.getStudyMode();
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        for (int i = 0; i < 10; i++) {
            instrumentation.callActivityOnPause(main);
            instrumentation.callActivityOnResume(main);
            RunApp.idle();
            assertEquals(picked, AppNavigator.getStudyMode());
        }
    }

    @Test
    public void modeChangeSwapsLearningForQuiz() throws Exception {
        start();
        FragmentActivity activity = (FragmentActivity) main;
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("fragment_container") instanceof LearningFragment);
        // Choosing quiz and confirming asks for a restart of the main screen.
        Dialog dialog = open(R.id.button_change_mode);
        tap(dialog.findViewById(R.id.layout_quiz));
        tap(dialog.findViewById(R.id.button_ok));

        // MainActivity_ is singleTask: the restart comes back to it as a new intent
        Intent restart = RunApp.next(main);
        assertEquals(MainActivity_.class.getName(), restart.getComponent().getClassName());
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        // The restart is delivered as the new intent between a pause and a resume, as a singleTask
        // screen receives it.
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnNewIntent(main, restart);
        instrumentation.callActivityOnResume(main);
        RunApp.idle();
        // After the restart the quiz fragment is shown under its own tag and the word card's view
        // is gone.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("fragment_container_quiz") instanceof QuizFragment);
        assertNull(main.findViewById(R.id.text_main_word));
    }

    @Test
    public void goingBackFromTheFirstWordBeforeTheListsAreLoadedFindsNothing() throws Exception {
        start();
        // Clearing both lists leaves them unloaded, and going back from the first word must then
        // find nothing.
        CategoryItemStore.bookmarkItems = null; // the background load has not run yet
        CategoryItemStore.wrongItems = null;
        assertFalse(AppNavigator.getContentStore().hasPrev());
    }

    @Test
    public void aStoreShowsTheDefaultCategoryItIsBuiltWith() {
        String name = AppBootstrap.getAppSettings().getDbName();
        // The anonymous subclass supplies the database name through getDbName; 100 among the
        // constructor arguments is the category id the store must show as its one visible
        // category.
        CategoryItemStore<Object> store = new CategoryItemStore<Object>(false, name, AppBootstrap.getAppSettings().getDbVersion(), 1, 1, 1, 100, 1, "") {
            @Override
            protected String getDbName() {
                return name;
            }
        };
        assertEquals(1, store.getVisibleCategories().size());
        assertEquals(100, store.getVisibleCategories().get(0).id);
    }

    @Test
    public void randomOrderInALevelPicksAWordWhenTheSavedPlaceIsPastTheLevelsEnd() throws Exception {
        start();
        // apple becomes the one word in the "Don't know" level, which is then chosen alone.
        tap(main.findViewById(R.id.button_unknown)); // apple
        Dialog dialog = open(R.id.button_category);
        tapRow(dialog, "More levels");
        tapRow(dialog, "Don't know (1)");
        tap(dialog.findViewById(R.id.button_ok_learnlevel));
        PreferenceUtils.putString("setting_onscreen_show_order", "random");
        // Index 1 lies past the end of a one-word level, whose only valid index is 0.
        CategorySettings.saveItemIndex(1); // the level holds one word
        next();
        // next in random order must still land on apple and store 0 as the saved index.
        assertEquals("apple", word());
        assertEquals(0, CategorySettings.getSavedItemIndex());
    }
}
