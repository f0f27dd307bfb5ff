/*
 * Drives MainActivity_ the way a user would and reads results off its views. start passes through
 * the splash screen, puts one category in play and builds the main activity from the intent the
 * splash started. submit builds the result screen from a parcelled copy of the started intent.
 * back clicks a result button, checks its code and feeds the result to the main activity before
 * restarting it. Preferences and QuizSettings statics are set before each test and repeat is
 * switched off after, since both outlive a test.
 */
package alib.wordcommon.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.R;
import alib.wordcommon.db.StudyRepository;
import alib.wordcommon.model.Category;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.quiz.result.QuizResultActivity_;
import alib.wordcommon.repeat.RepeatManager;
import alib.wordcommon.storage.WrongAnswerDatabase;
import alib.wordcommon.storage.PreferenceStore;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import net.lannovik.ench.MainActivity_;
import net.lannovik.ench.SplashActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/** The quiz in quiz mode, its result screen and repeat sets, on the sample database. */
@RunWith(RobolectricTestRunner.class)
// Instrumented so that RepeatManager's clock follows the test clock.
@Config(instrumentedPackages = "alib.wordcommon.repeat")
public class QuizTest {
    /**
     * Ids of the four multiple-choice option views, scanned in this order by pick.
     */
    private static final int[] OPTIONS = {R.id.text_example1_4x1, R.id.text_example2_4x1, R.id.text_example3_4x1, R.id.text_example4_4x1};

    /**
     * The controller lets tests pause, stop, restart and resume the main activity around each
     * result screen.
     */
    private ActivityController<MainActivity_> main;
    /**
     * Found by tag in start; its getAnswerText is the expected answer to the current question.
     */
    private QuizFragment quiz;
    /**
     * The latest result screen, replaced on each submit.
     */
    private Activity result;

    @Before
    public void quizMode() {
        // Quiz mode goes into the default preferences and the guide flag into the preference_store
        // file, before any activity reads them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("setting_study_mode", "quiz").commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("preference_store", 0).edit()
                .putBoolean("is_first_guide", false).commit();
        // Session state the app keeps in statics, as a fresh install has it.
        QuizSettings.setQuizType(QuizSettings.QuizType.NON);
        QuizSettings.setDifficulty(QuizSettings.Difficulty.NORMAL);
        QuizSettings.setSwitchMode(QuizSettings.SwitchMode.NORMAL);
        QuizSettings.setReplaying(false);
    }

    @Test
    public void rightAndWrongAnswersGiveTheirResultScreensAndTheWrongOneIsSaved() throws Exception {
        start(100);
        StudyRepository.getInstance().resetQuiz();
        // Two right answers in a row come first, so the best streak will be at least 2. best is
        // the larger of 2 and the stored value, which the answer button must leave unchanged.
        int best = Math.max(2, Integer.parseInt(StudyRepository.getInstance().getQuizMax()));
        // Counted before answering, so the one wrong answer later shows up as exactly one more
        // entry.
        int saved = wrongList().length();
        String first = mainWord();
        pick(true);
        submit();
        assertEquals(first, text(result, R.id.text_main_content));
        assertEquals("1", text(result, R.id.text_combo));
        assertEquals(View.VISIBLE, result.findViewById(R.id.layout_others).getVisibility());
        for (int id : new int[] {R.id.text_word_other1, R.id.text_word_other2, R.id.text_word_other3}) {
            assertNotEquals(first, text(result, id));
        }
        // A right answer saves nothing.
        assertEquals(saved, wrongList().length());
        // Next returns code 1002, and the main activity moves on to a different word.
        back(R.id.button_next, 1002);
        String second = mainWord();
        assertNotEquals(first, second);

        pick(true);
        submit();
        assertEquals("2", text(result, R.id.text_combo));
        back(R.id.button_next, 1002);

        String third = mainWord();
        String mine = pick(false);
        submit();
        // A wrong answer hides the word as ? and shows the chosen option as the user's answer.
        assertEquals("?", text(result, R.id.text_main_content));
        assertEquals(mine, text(result, R.id.text_myanswer));
        assertEquals(View.VISIBLE, result.findViewById(R.id.layout_my_answer).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.layout_o).getVisibility());
        JSONArray wrong = wrongList();
        assertEquals(saved + 1, wrong.length());
        // The newest saved entry is the word just missed.
        assertEquals(third, wrong.getJSONObject(wrong.length() - 1).getString("word"));
        // The answer button shows the right answer and ends the streak; the best stays.
        result.findViewById(R.id.button_view_result).performClick();
        assertEquals(third, text(result, R.id.text_main_content));
        assertEquals("0", text(result, R.id.text_combo));
        assertEquals(String.valueOf(best), StudyRepository.getInstance().getQuizMax());
        back(R.id.button_next, 1002);
        assertNotEquals(third, mainWord());
    }

    @Test
    public void choicesAreTheAnswerAndThreeOtherItemsOfItsCategory() throws Exception {
        start(100);
        for (String key : new String[] {"apple", "borrow", "careful", "dream", "early", "friend"}) {
            CategoryItem item = AppNavigator.getContentStore().findItemByKey(key);
            for (int round = 0; round < 3; round++) {
                // Three rounds per key give repeated draws a chance to show a duplicate, a
                // cross-category item or the item itself.
                List<CategoryItem> others = AppNavigator.getContentStore().getRandomItems(item, 3);
                HashSet<Integer> ids = new HashSet<>();
                for (CategoryItem other : others) {
                    ids.add(other.item.id);
                    assertEquals(100, other.category_id);
                }
                assertEquals(3, ids.size());
                assertFalse(key, ids.contains(item.item.id));
            }
        }
    }

    @Test
    public void spellingQuizChecksItsAnswerAndBlanksFollowTheDifficulty() throws Exception {
        start(100);
        // The switch button goes NORMAL -> SWITCH -> RANDOM; random draws the spelling quiz too.
        main.get().findViewById(R.id.button_switch).performClick();
        idle();
        main.get().findViewById(R.id.button_switch).performClick();
        idle();
        assertEquals(QuizSettings.SwitchMode.RANDOM, QuizSettings.getSwitchMode());
        // The loop relies on random mode redrawing the quiz type on resume, and it pauses and
        // resumes up to 40 times until spelling comes up.
        for (int i = 0; i < 40 && QuizSettings.getQuizType() != QuizSettings.QuizType.SPELLING; i++) {
            main.pause().resume();
            idle();
        }
        assertEquals(QuizSettings.QuizType.SPELLING, QuizSettings.getQuizType());
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.layout_quiz_type_spelling).getVisibility());
        // The answer text is the word to spell, and n is its letter count.
        String word = quiz.getAnswerText();
        int n = word.length();

        int[] blanks = new int[3];
        // Three clicks cycle through all three difficulties, storing the tile count under each
        // one's ordinal.
        for (int i = 0; i < 3; i++) {
            main.get().findViewById(R.id.button_difficulty).performClick();
            blanks[QuizSettings.getDifficulty().ordinal()] = tiles(R.id.layout_example_rows_spelling).size();
        }
        // For a 7-letter word: easy gives 2 tiles, normal 7 / 2 = 3 and hard min(7, 9) = 7. A
        // 12-letter word stops at 9 on hard.
        assertEquals(2, blanks[QuizSettings.Difficulty.EASY.ordinal()]);
        assertEquals(n / 2, blanks[QuizSettings.Difficulty.NORMAL.ordinal()]);
        assertEquals(Math.min(n, 9), blanks[QuizSettings.Difficulty.HARD.ordinal()]);

        String shown = text(main.get(), R.id.text_user_answer_spelling);
        // Tapping a tile changes the shown answer, and delete undoes it.
        tiles(R.id.layout_example_rows_spelling).get(0).performClick();
        assertNotEquals(shown, text(main.get(), R.id.text_user_answer_spelling));
        main.get().findViewById(R.id.button_delete_spelling).performClick();
        assertEquals(shown, text(main.get(), R.id.text_user_answer_spelling));

        while (QuizSettings.getDifficulty() != QuizSettings.Difficulty.HARD) {
            main.get().findViewById(R.id.button_difficulty).performClick();
        }
        for (int i = 0; i < n; i++) main.get().findViewById(R.id.button_hint_spelling).performClick();
        assertEquals(word, text(main.get(), R.id.text_user_answer_spelling));
        // Each hint takes a tile not yet placed, also among tiles of the same letter.
        for (TextView tile : tiles(R.id.layout_example_rows_spelling)) assertFalse(tile.getText() + " enabled", tile.isEnabled());
        // With every tile placed by hints, the spelled word is judged right.
        submit();
        assertEquals(word, text(result, R.id.text_main_content));
        assertEquals(View.VISIBLE, result.findViewById(R.id.layout_o).getVisibility());
    }

    @Test
    public void orderingQuizChecksItsAnswerAndReplayComesBackToIt() throws Exception {
        // Category 2000 brings the ordering quiz, as asserted next.
        start(2000);
        assertEquals(QuizSettings.QuizType.ORDERING_TALK, QuizSettings.getQuizType());
        while (QuizSettings.getDifficulty() != QuizSettings.Difficulty.HARD) {
            main.get().findViewById(R.id.button_difficulty).performClick();
        }
        String sentence = quiz.getAnswerText();
        List<TextView> tiles = tiles(R.id.layout_example_rows_ordering_talk);
        // On hard, the tiles are exactly the sentence's space-separated words.
        assertEquals(sentence.split(" ").length, tiles.size());
        // Every word as a tile, tapped in an order that differs from the sentence.
        Collections.sort(tiles, (a, b) -> a.getText().toString().compareTo(b.getText().toString()));
        // Reverse alphabetical order; the assertion below makes sure it differs from the sentence.
        Collections.reverse(tiles);
        StringBuilder tapped = new StringBuilder();
        for (TextView tile : tiles) {
            tile.performClick();
            tapped.append(tile.getText()).append(' ');
        }
        assertNotEquals(sentence, tapped.toString().trim());
        submit();
        assertEquals("?", text(result, R.id.text_main_content));
        assertEquals(tapped.toString().trim(), text(result, R.id.text_myanswer));

        // Replay returns code 1001 and brings back the same sentence rather than a new one.
        back(R.id.button_replay, 1001);
        assertEquals(sentence, quiz.getAnswerText());
        // One hint per tile places every word in sentence order.
        for (int i = 0; i < tiles.size(); i++) main.get().findViewById(R.id.button_hint_ordering_talk).performClick();
        submit();
        assertEquals(sentence, text(result, R.id.text_main_content));
        assertEquals(View.VISIBLE, result.findViewById(R.id.layout_o).getVisibility());
    }

    @Test
    public void repeatSetKeepsTheQuizInsideItAndEndsWithItsDialog() throws Exception {
        start(100);
        String first = mainWord();
        main.get().findViewById(R.id.button_repeat).performClick();
        idle();
        // In the repeat dialog, the check turns repeat on, progress 0 sets the slider to its
        // lowest and the effective count becomes 5.
        Dialog setting = ShadowDialog.getLatestDialog();
        setting.findViewById(R.id.check_on_off).performClick();
        ((SeekBar) setting.findViewById(R.id.seek_repeat_count)).setProgress(0);
        setting.findViewById(R.id.button_confirm).performClick();
        assertTrue(RepeatManager.getInstance().isRepeatOn());
        assertEquals(5, RepeatManager.getInstance().getEffectiveCount());

        List<String> seen = new ArrayList<>();
        // Five right answers walk through the set's five distinct items, after which the quiz is
        // back at the first.
        for (int i = 0; i < 5; i++) {
            seen.add(mainWord());
            answerAndNext(false);
        }
        assertEquals(first, mainWord());
        assertEquals(5, new HashSet<>(seen).size());

        // A day later the set is due again: the same set starts over from its first item.
        answerAndNext(false);
        // More than a day passes on the shadow clock, which RepeatManager reads because its
        // package is instrumented.
        ShadowSystemClock.advanceBy(Duration.ofHours(25));
        main.pause().resume();
        idle();
        Dialog restudy = ShadowDialog.getLatestDialog();
        assertEquals("RestudyDialog", restudy.getClass().getSimpleName());
        restudy.findViewById(R.id.button_same_set).performClick();
        idle();
        assertEquals(first, mainWord());

        // Marking all five learned finishes the set and brings up the all-learned dialog.
        for (int i = 0; i < 5; i++) answerAndNext(true);
        Dialog allLearned = ShadowDialog.getLatestDialog();
        assertEquals("AllLearnedDialog", allLearned.getClass().getSimpleName());
        assertTrue(allLearned.isShowing());
        allLearned.findViewById(R.id.button_continue).performClick();
        idle();
        // The next set holds what is left of the category.
        assertEquals("friend", mainWord());
        answerAndNext(true);
        // Past the category's last item with nothing left to learn: its own all-learned dialog,
        // and repeat is switched off; continue leaves the quiz where it is.
        Dialog done = ShadowDialog.getLatestDialog();
        assertNotEquals(allLearned, done);
        assertEquals("AllLearnedDialog", done.getClass().getSimpleName());
        assertTrue(done.isShowing());
        assertFalse(RepeatManager.getInstance().isRepeatOn());
        done.findViewById(R.id.button_continue).performClick();
        idle();
        assertFalse(done.isShowing());
        // Continue opens no new dialog: the latest one is still this dialog.
        assertEquals(done, ShadowDialog.getLatestDialog());
        assertEquals("friend", mainWord());
    }

    @After
    public void repeatOff() {
        // RepeatManager is a singleton, so repeat would otherwise stay on into the next test.
        RepeatManager.getInstance().setRepeatOn(false);
    }

    private void start(int categoryId) throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The store outlives a test, as it outlives an activity: every item back in play, then
        // the categories picked as the category dialog picks them.
        PreferenceStore.setDeleteInfo(true);
        AppNavigator.getContentStore().ensureCurrentItem();
        HashSet<Category> categories = new HashSet<>();
        categories.add(AppNavigator.getContentStore().getCategory(categoryId));
        // A set is passed, the form the category dialog uses, with only this category in it.
        AppNavigator.getContentStore().selectCategories(categories);
        RepeatManager.getInstance().setRepeatOn(false);
        main = Robolectric.buildActivity(MainActivity_.class, shadowOf(splash).getNextStartedActivity()).setup();
        idle();
        // A notice dialog may appear at start; it is closed so that clicks reach the quiz.
        Dialog notice = ShadowDialog.getLatestDialog();
        if (notice != null) notice.dismiss();
        quiz = (QuizFragment) ((FragmentActivity) main.get()).getSupportFragmentManager().findFragmentByTag("fragment_container_quiz");
    }

    private String mainWord() {
        return text(main.get(), R.id.text_main_word_4x1);
    }

    /** Taps the right option, or the first wrong one; returns its text. */
    private String pick(boolean right) {
        // Compares each option's trimmed text with getAnswerText; when right is false, the first
        // option that does not match is taken.
        for (int id : OPTIONS) {
            TextView option = main.get().findViewById(id);
            if (right == option.getText().toString().trim().equals(quiz.getAnswerText())) {
                option.performClick();
                return option.getText().toString().trim();
            }
        }
        throw new AssertionError("no option");
    }

    /** Submits; the result screen gets the intent as the system hands it over, through a parcel. */
    private void submit() throws Exception {
        main.get().findViewById(R.id.button_submit).performClick();
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(QuizResultActivity_.class.getName(), started.getComponent().getClassName());
        // Paused and stopped as when the result screen covers the main activity.
        main.pause().stop();
        Parcel parcel = Parcel.obtain();
        started.writeToParcel(parcel, 0);
        // Rewinds before reading the copy back, and the parcel is recycled once the copy exists.
        parcel.setDataPosition(0);
        result = Robolectric.buildActivity(QuizResultActivity_.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        parcel.recycle();
        // The original intent is kept so that back can pass it to receiveResult as the request.
        resultIntent = started;
    }

    /**
     * Intent of the last submit; written by submit, read by back.
     */
    private Intent resultIntent;

    private void back(int button, int expectedCode) throws Exception {
        result.findViewById(button).performClick();
        assertTrue(result.isFinishing());
        assertEquals(expectedCode, shadowOf(result).getResultCode());
        // Hands the result code and data to the main activity as its activity result, then
        // restarts and resumes it as on return.
        shadowOf(main.get()).receiveResult(resultIntent, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
        main.restart().resume();
        idle();
    }

    private void answerAndNext(boolean learned) throws Exception {
        pick(true);
        submit();
        // Learned is marked on the result screen before next.
        if (learned) result.findViewById(R.id.button_learned).performClick();
        back(R.id.button_next, 1002);
    }

    private JSONArray wrongList() {
        WrongAnswerDatabase db = WrongAnswerDatabase.getInstance();
        return db.getBookmarks(db.getFavoriteFolderId(), false);
    }

    private List<TextView> tiles(int rows) {
        // Every TextView under the given rows layout, which are the tiles of the current quiz.
        return tiles(main.get().findViewById(rows), new ArrayList<TextView>());
    }

    private static List<TextView> tiles(View view, List<TextView> out) {
        // Depth-first in child order, each view added before its children.
        if (view instanceof TextView) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) tiles(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    private static String text(Activity activity, int id) {
        // Trimmed, so surrounding spaces in the shown text do not affect comparisons.
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    private static void idle() throws InterruptedException {
        // About two seconds in all: each round sleeps 100 ms so background threads can post, then
        // runs what reached the main looper.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
