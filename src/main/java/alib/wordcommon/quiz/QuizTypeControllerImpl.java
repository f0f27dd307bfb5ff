/*
 * Builds a QuizTypeController through create and fills its plain choice, switched choice and
 * spelling quiz fields from their create factories with the same context. This happens in the
 * constructor, so the fields are set before start or showItem use them.
 */
package alib.wordcommon.quiz;

import alib.wordcommon.quiz.choice.ChoiceQuizPlainBinder;
import alib.wordcommon.quiz.choice.ChoiceQuizSwitchBinder;
import alib.wordcommon.quiz.exercise.SpellingQuizScreen;

import android.content.Context;

public final class QuizTypeControllerImpl extends alib.wordcommon.quiz.QuizTypeController {
    private Context context;

    private QuizTypeControllerImpl(Context context) {
        this.context = context;

        initControllers();
    }

    public static QuizTypeControllerImpl create(Context context) {
        return new QuizTypeControllerImpl(context);
    }

    private void initControllers() {
        plainChoiceQuiz = ChoiceQuizPlainBinder.create(context);
        switchChoiceQuiz = ChoiceQuizSwitchBinder.create(context);
        spellingQuiz = SpellingQuizScreen.create(context);
    }
}
