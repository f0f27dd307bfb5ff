/*
 * Shows a talk item as an ordering quiz. getType returns ORDERING_TALK every time, so showItem
 * loads orderingQuiz for every item whether allQuestion is true or false. orderingQuiz is set by
 * TalkQuizControllerImpl and must receive the fragment through start before showItem.
 */
package alib.wordcommon.quiz;

import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.quiz.exercise.OrderingQuiz;

import android.support.v4.app.Fragment;

/**
 * 토킹형 문제 컨트롤러
 */
public class TalkQuizController {

    public TalkQuizController() {

    }

    QuizFragment fragment;
    public void setFragment(Fragment fragment) {
        this.fragment = (QuizFragment) fragment;
    }

    public void start() {
        orderingQuiz.setFragment(fragment);
    }

    OrderingQuiz orderingQuiz;
    void showItem(CategoryItem selectedCategory, boolean allQuestion) {
        QuizSettings.QuizType type = getType();
        if (allQuestion) {
            type = QuizSettings.QuizType.ORDERING_TALK;
        }

        if (type == QuizSettings.QuizType.ORDERING_TALK) {
            orderingQuiz.loadItem(selectedCategory);
        }
    }

    private QuizSettings.QuizType getType() {
        return QuizSettings.QuizType.ORDERING_TALK;
    }

    void applyTheme() {
        orderingQuiz.applyTheme();
    }
}
