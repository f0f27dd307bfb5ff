/*
 * Runs the quiz screen as a fragment that owns six collaborators: a loader, an item presenter, a
 * page, a question controller, a type controller and an ordering controller. In onCreate it hands
 * itself to each of them. onResume starts a one-second clock timer, loads the bookmark and
 * wrong-item lists, restores the category, applies themes and shows the current question. onPause
 * stops the timer, saves settings and releases the store. The text and item accessors check the
 * quiz type from QuizSettings and read from the matching quiz object. selectedCategory and
 * resultPending carry state between activity results and the next question load.
 */
package alib.wordcommon.quiz;

import alib.wordcommon.CategorySettings;
import alib.wordcommon.R;
import alib.wordcommon.WordCategoryPresenter;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.setting.SettingPrefs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import lib.page.core.app.PreferenceUtils;

public class QuizFragment extends Fragment implements QuizSessionBase.SessionListener {

    /**
     * Package-private so the subclass can assign them before onCreate; attachCollaborators
     * dereferences every one of them.
     */
    QuizTypeController typeController;
    QuizItemPresenter itemPresenter;
    QuizPage quizPage;
    QuizController questionController;
    TalkQuizController orderingController;
    QuizSessionBase quizLoader;

    private CategoryItem selectedCategory;
    /**
     * Set only by result code 1002. It is read and cleared by the next showCurrentQuestion call,
     * so it affects a single load.
     */
    private boolean resultPending = false;
    private View rootView;
    /**
     * Null until the first onResume, then replaced on every startPolling call.
     */
    private Timer pollTimer;

    /**
     * The returned subclass is what fills the collaborator fields that onCreate and
     * attachCollaborators rely on.
     */
    public static QuizFragment newInstance() {
        return new QuizFragment_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each collaborator gets this fragment back, so later callbacks such as QuizPage's click
        // handlers can reach the presenter and loaders through it.
        attachCollaborators();
    }

    private void attachCollaborators() {
        quizLoader.setListener(this);
        questionController.attachFragment(this);
        quizPage.attachFragment(this);
        itemPresenter.attachFragment(this);
        orderingController.setFragment(this);
        typeController.setFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_quiz, container, false);
        return rootView;
    }

    /**
     * Runs once the view exists. bindViews comes first so the controllers started next find their
     * views bound.
     */
    public void reloadQuiz() {
        quizPage.bindViews();
        questionController.initialize();
        typeController.start();
        orderingController.start();
    }

    @Override
    public void onResume() {
        super.onResume();

        // startPolling cancels any earlier timer first, so repeated resumes never leave two timers
        // running.
        startPolling();
        quizLoader.loadBookmarkItems();
        quizLoader.loadWrongItems();
        // The lists and category are restored before showCurrentQuestion, which reads
        // getCurrentCategory to pick the load path.
        quizLoader.restoreCurrentCategory();

        initQuiz();
        showCurrentQuestion();

        itemPresenter.resumeLearning();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The timer is stopped before saving and releasing the store, so no clock tick runs
        // against a paused fragment.
        stopPolling();
        quizLoader.saveSettings();
        quizLoader.releaseStore();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only codes 1001, 1002 and 1003 are handled; any other result is ignored. Code 1002 only
        // sets the flag, and because activity results arrive before onResume, the resume's
        // showCurrentQuestion then loads with NEXT.
        if (resultCode == 1002) {
            resultPending = true;
        } else if (resultCode == 1003) {
            questionController.nextQuestion();
        } else if (resultCode == 1001) {
            // Expects data carrying a "result" parcelable, which is stored and then used for the
            // reload.
            selectedCategory = data.getParcelableExtra("result");
            showCurrentQuestion();
        }
    }

    private void initQuiz() {
        applyThemes();
        updateClockWithRetry();
        // The action bar flag defaults to true when unset.
        boolean showActionbar = PreferenceUtils.getBoolean(CategorySettings.showActionbarKey, true);
        questionController.setActionbarShown(showActionbar);
    }

    private void showCurrentQuestion() {
        int stage = quizLoader.getCurrentCategory();

        // Stage 5 goes through loadFromStore and other stages through loadFromLevelList; a
        // pending result moves NEXT instead of CURRENT.
        if (resultPending) {
            if (stage == 5) {
                loadFromStore(WordCategoryPresenter.Direction.NEXT);
            } else {
                loadFromLevelList(WordCategoryPresenter.Direction.NEXT);
            }
        } else {
            if (stage == 5) {
                loadFromStore(WordCategoryPresenter.Direction.CURRENT);
            } else {
                loadFromLevelList(WordCategoryPresenter.Direction.CURRENT);
            }
        }

        // Cleared in every branch so a single pending result advances only one item.
        resultPending = false;
    }

    //region Property
    public CategoryItem getSelectedCategory() {
        return selectedCategory;
    }

    void setSelectedCategory(CategoryItem item) {
        selectedCategory = item;
    }
    //endregion

    void loadItem(WordCategoryPresenter.Direction direction) {
        itemPresenter.loadItem(direction);
    }

    void loadFromStore(WordCategoryPresenter.Direction direction) {
        itemPresenter.loadFromStore(direction);
    }

    void loadFromLevelList(WordCategoryPresenter.Direction direction) {
        itemPresenter.loadFromLevelList(direction);
    }

    /**
     * Returns what the user picked or typed for the active quiz type, or an empty string for any
     * other type.
     */
    public String getQuestionText() {
        String text = "";

        QuizSettings.QuizType type = QuizSettings.getQuizType();
        if (type == QuizSettings.QuizType.x1CHOICE) {
            text = typeController.plainChoiceQuiz.getSelectedAnswer();
        } else if (type == QuizSettings.QuizType.x1CHOICE_SWITCH) {
            text = typeController.switchChoiceQuiz.getSelectedAnswer();
        } else if (type == QuizSettings.QuizType.SPELLING) {
            text = typeController.spellingQuiz.getUserAnswer();
        } else if (type == QuizSettings.QuizType.ORDERING_TALK) {
            text = orderingController.orderingQuiz.getUserAnswer();
        }
        return text;
    }

    /**
     * Returns the expected answer for the active quiz type, read the same way, with an empty
     * string for other types.
     */
    public String getAnswerText() {
        String text = "";

        QuizSettings.QuizType type = QuizSettings.getQuizType();
        if (type == QuizSettings.QuizType.x1CHOICE) {
            text = typeController.plainChoiceQuiz.getAnswerText();
        } else if (type == QuizSettings.QuizType.x1CHOICE_SWITCH) {
            text = typeController.switchChoiceQuiz.getAnswerText();
        } else if (type == QuizSettings.QuizType.SPELLING) {
            text = typeController.spellingQuiz.getAnswer();
        } else if (type == QuizSettings.QuizType.ORDERING_TALK) {
            text = orderingController.orderingQuiz.getAnswer();
        }
        return text;
    }

    /**
     * Only the two choice types have item lists; every other type yields null, which callers must
     * handle.
     */
    public List<CategoryItem> getCategoryItems() {
        QuizSettings.QuizType type = QuizSettings.getQuizType();
        if (type == QuizSettings.QuizType.x1CHOICE) {
            return typeController.plainChoiceQuiz.getChoiceItems();
        } else if (type == QuizSettings.QuizType.x1CHOICE_SWITCH) {
            return typeController.switchChoiceQuiz.getChoiceItems();
        }

        return null;
    }

    /**
     * True only when random order is off and the saved category is 5.
     */
    public boolean isCategoryMode() {
        return !SettingPrefs.isRandomOrder() && CategorySettings.getCurrentCategory() == 5;
    }

    private void applyThemes() {
        quizPage.applyTheme();

        questionController.applyTheme();

        typeController.applyTheme();

        orderingController.applyTheme();
    }

    // Tries updating the header clock up to four times, then hides it
    private void updateClockWithRetry() {
        // Trace: the first three failures leave numberOfTry at 1, 2 and 3, so the loop retries.
        // The fourth failure makes it 4, which is greater than 3, so the clock is hidden. A
        // success at any attempt breaks at once.
        int numberOfTry = 0;
        do {
            numberOfTry++;
            try {
                quizPage.updateClock();
                break;
            } catch (Exception e) {
                e.printStackTrace();
                if (numberOfTry > 3) {
                    try {
                        quizPage.hideClock();
                    } catch (Exception ignore) {}
                    break;
                }
            }
        } while (true);
    }

    // Updates the header clock on the UI thread every second
    private void startPolling() {
        stopPolling();

        this.pollTimer = new Timer();
        // The first tick comes after 50 ms, then one every 1000 ms.
        this.pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the view update is posted to the UI
                // thread.
                getActivity().runOnUiThread(() -> updateClockWithRetry());
            }
        }, 50, 1000);
    }

    private void stopPolling() {
        if (this.pollTimer != null) {
            // purge drops cancelled tasks. The cancelled timer stays referenced until the next
            // startPolling replaces it.
            this.pollTimer.cancel();
            this.pollTimer.purge();
        }
    }
}
