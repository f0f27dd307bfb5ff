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

/**
 * Hosts the quiz screen; six collaborators are assigned by the subclass before onCreate runs and
 * each is handed this fragment there.
 */
public class QuizFragment extends Fragment implements QuizLoader.QuizLoaderListener {

    QuizDataSource dataSource;
    QuizModes pageController;
    QuizPage quizPage;
    QuizController questionController;
    OrderingController orderingController;
    QuizLoader quizLoader;

    private CategoryItem selectedCategory;
    private boolean resultPending = false;
    private View rootView;
    private Timer pollTimer;

    /**
     * Returns the subclass, because only it fills the collaborator fields; a plain QuizFragment
     * would fail in onCreate.
     */
    public static QuizFragment newInstance() {
        return new QuizFragment_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        injectDependencies();
    }

    /**
     * Every field must already be non-null here, so this relies on the subclass assigning them
     * before calling super.onCreate.
     */
    private void injectDependencies() {
        quizLoader.attachFragment(this);
        questionController.attachFragment(this);
        quizPage.attachFragment(this);
        pageController.attachFragment(this);
        orderingController.attachFragment(this);
        dataSource.attachFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_quiz, container, false);
        return rootView;
    }

    public void reloadQuiz() {
        quizPage.setup();
        questionController.initialize();
        dataSource.setup();
        orderingController.setup();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Polling starts before the loader and the first load, so its first tick can come about 50
        // ms later, alongside initQuiz.
        startPolling();
        quizLoader.start();
        quizLoader.resume();
        quizLoader.refresh();

        initQuiz();
        showCurrentQuestion();

        pageController.refresh();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stopping polling first keeps timer ticks from posting reloads while the loader pauses
        // and stops.
        stopPolling();
        quizLoader.pause();
        quizLoader.stop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1002 only marks a pending move to the next question; it is applied and cleared on
        // the next showCurrentQuestion call.
        if (resultCode == 1002) {
            resultPending = true;
        } else if (resultCode == 1003) {
            questionController.nextQuestion();
        } else if (resultCode == 1001) {
            // Assumes data is non-null for code 1001; a null Intent here throws.
            selectedCategory = data.getParcelableExtra("result");
            showCurrentQuestion();
        }
    }

    private void initQuiz() {
        resetState();
        loadDataWithRetry();
        // The sound flag is read from the action bar key with a default of true when unset.
        boolean soundOn = PreferenceUtils.getBoolean2(CategorySettings.showActionbarKey, true);
        questionController.setSoundOn(soundOn);
    }

    private void showCurrentQuestion() {
        int stage = quizLoader.getCategoryType();

        // Stage 5 goes through advanceQuestions and other stages through resumeQuestions; a
        // pending result moves NEXT instead of CURRENT.
        if (resultPending) {
            if (stage == 5) {
                advanceQuestions(WordCategoryPresenter.Direction.NEXT);
            } else {
                resumeQuestions(WordCategoryPresenter.Direction.NEXT);
            }
        } else {
            if (stage == 5) {
                advanceQuestions(WordCategoryPresenter.Direction.CURRENT);
            } else {
                resumeQuestions(WordCategoryPresenter.Direction.CURRENT);
            }
        }

        // Cleared whichever branch ran, so a pending result moves ahead by one question only once.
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

    void prepareQuestions(WordCategoryPresenter.Direction direction) {
        pageController.prepareQuestions(direction);
    }

    void advanceQuestions(WordCategoryPresenter.Direction direction) {
        pageController.advanceQuestions(direction);
    }

    void resumeQuestions(WordCategoryPresenter.Direction direction) {
        pageController.resumeQuestions(direction);
    }

    /**
     * Returns an empty string when the current quiz type has no branch below.
     */
    public String getQuestionText() {
        String text = "";

        QuizTypes.QuizType type = QuizTypes.getCurrentType();
        if (type == QuizTypes.QuizType.x1CHOICE) {
            text = pageController.choiceQuiz.getQuestionText();
        } else if (type == QuizTypes.QuizType.x1CHOICE_SWITCH) {
            text = pageController.switchQuiz.getQuestionText();
        } else if (type == QuizTypes.QuizType.SPELLING) {
            text = pageController.spellingQuiz.getQuestion();
        } else if (type == QuizTypes.QuizType.ORDERING_TALK) {
            text = orderingController.talkQuiz.getQuestion();
        }
        return text;
    }

    public String getAnswerText() {
        String text = "";

        QuizTypes.QuizType type = QuizTypes.getCurrentType();
        if (type == QuizTypes.QuizType.x1CHOICE) {
            text = pageController.choiceQuiz.getAnswerText();
        } else if (type == QuizTypes.QuizType.x1CHOICE_SWITCH) {
            text = pageController.switchQuiz.getAnswerText();
        } else if (type == QuizTypes.QuizType.SPELLING) {
            text = pageController.spellingQuiz.getAnswer();
        } else if (type == QuizTypes.QuizType.ORDERING_TALK) {
            text = orderingController.talkQuiz.getAnswer();
        }
        return text;
    }

    public List<CategoryItem> getCategoryItems() {
        QuizTypes.QuizType type = QuizTypes.getCurrentType();
        if (type == QuizTypes.QuizType.x1CHOICE) {
            return pageController.choiceQuiz.getCategoryItems();
        } else if (type == QuizTypes.QuizType.x1CHOICE_SWITCH) {
            return pageController.switchQuiz.getCategoryItems();
        }

        // Null for every type except the two choice quizzes, so callers must check.
        return null;
    }

    public boolean isFinalStageReached() {
        // True only in planned (not random) order while category 5 is selected.
        return !SettingPrefs.isRandomOrder() && CategorySettings.getCurrentCategory() == 5;
    }

    private void resetState() {
        quizPage.resetViews();

        questionController.applyTheme();

        dataSource.reset();

        orderingController.reset();
    }

    // Tries loading up to four times, then falls back
    private void loadDataWithRetry() {
        int numberOfTry = 0;
        do {
            numberOfTry++;
            try {
                quizPage.loadData();
                break;
            } catch (Exception e) {
                e.printStackTrace();
                if (numberOfTry > 3) {
                    try {
                        quizPage.loadFallback();
                    } catch (Exception ignore) {}
                    break;
                }
            }
        } while (true);
    }

    // Reloads the quiz data on the UI thread every second
    private void startPolling() {
        stopPolling();

        this.pollTimer = new Timer();
        this.pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread; getActivity() may be null once the fragment is
                // detached, and the reload is posted to the UI thread.
                getActivity().runOnUiThread(() -> loadDataWithRetry());
            }
        }, 50, 1000);
    }

    private void stopPolling() {
        if (this.pollTimer != null) {
            this.pollTimer.cancel();
            this.pollTimer.purge();
        }
    }
}
