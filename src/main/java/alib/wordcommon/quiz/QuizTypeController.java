/*
 * Picks and starts the word quiz for one item. resolveType maps the switch mode to a quiz type,
 * with RANDOM drawing one of three types, and an allQuestion request replaces that choice with
 * SPELLING before showItem hands the item to the matching quiz. The three quiz fields are filled
 * by QuizTypeControllerImpl, and start must run after setFragment so each quiz has the fragment
 * before showItem. ORDERING_TALK is never produced here.
 */
package alib.wordcommon.quiz;

import alib.wordcommon.util.RandomUtil;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.quiz.choice.ChoiceQuizPlain;
import alib.wordcommon.quiz.choice.ChoiceQuizSwitch;
import alib.wordcommon.quiz.exercise.SpellingQuiz;

import android.support.v4.app.Fragment;

public class QuizTypeController {
    QuizFragment fragment;
    ChoiceQuizPlain plainChoiceQuiz;
    ChoiceQuizSwitch switchChoiceQuiz;
    SpellingQuiz spellingQuiz;

    public QuizTypeController() {

    }


    public void setFragment(Fragment fragment) {
        // The cast throws ClassCastException if the fragment is not a QuizFragment.
        this.fragment = (QuizFragment) fragment;
    }

    public void start() {
        plainChoiceQuiz.bindFragment((QuizFragment) fragment);
        switchChoiceQuiz.bindFragment((QuizFragment) fragment);

        spellingQuiz.setFragment(fragment);
    }

    void showItem(CategoryItem item, boolean allQuestion) {
        // resolveType runs even when allQuestion overrides it, so RANDOM mode still draws a
        // number.
        QuizSettings.QuizType quizType = resolveType();
        if (allQuestion) {
            // A difficulty change redraws the word as a spelling quiz.
            quizType = QuizSettings.QuizType.SPELLING;
        }

        // A type with no branch here starts no quiz.
        if (quizType == QuizSettings.QuizType.x1CHOICE) {
            plainChoiceQuiz.startQuestion(item);
        } else if (quizType == QuizSettings.QuizType.x1CHOICE_SWITCH) {
            switchChoiceQuiz.startQuestion(item);
        } else if (quizType == QuizSettings.QuizType.SPELLING) {
            spellingQuiz.loadItem(item);
        }
    }

    private QuizSettings.QuizType resolveType() {
        // The x1CHOICE default covers a NON switch mode.
        QuizSettings.QuizType quizType = QuizSettings.QuizType.x1CHOICE;

        QuizSettings.SwitchMode mode = QuizSettings.getSwitchMode();
        if (mode == QuizSettings.SwitchMode.NORMAL) {
            quizType = QuizSettings.QuizType.x1CHOICE;
        } else if (mode ==QuizSettings.SwitchMode.SWITCH) {
            quizType = QuizSettings.QuizType.x1CHOICE_SWITCH;
        } else if (mode ==QuizSettings.SwitchMode.RANDOM) {
            quizType = resolveRandomType();
        }

        return quizType;
    }

    /**
     * Random picks are drawn from 3 outcomes: 0 gives plain choice, 1 switched choice and 2
     * spelling.
     */
    private int randomTypeCount = 3;
    private QuizSettings.QuizType resolveRandomType() {
        QuizSettings.QuizType quizType = QuizSettings.QuizType.x1CHOICE;

        // An index outside 0 to 2 would keep the x1CHOICE default.
        int index = RandomUtil.nextInt(randomTypeCount);

        if (index == 0) {
            quizType = QuizSettings.QuizType.x1CHOICE;
        } else if (index == 1) {
            quizType = QuizSettings.QuizType.x1CHOICE_SWITCH;
        } else if (index == 2) {
            quizType = QuizSettings.QuizType.SPELLING;
        }

        return quizType;
    }

    void applyTheme() {
        plainChoiceQuiz.applyTheme();
        switchChoiceQuiz.applyTheme();
        spellingQuiz.applyTheme();
    }
}
