/*
 * Builds a TalkQuizController through create and fills orderingQuiz from
 * OrderingTalkQuizScreen.create with the given context in the constructor, so start and showItem
 * find it set.
 */
package alib.wordcommon.quiz;

import alib.wordcommon.quiz.exercise.OrderingTalkQuizScreen;

import android.content.Context;

public final class TalkQuizControllerImpl extends alib.wordcommon.quiz.TalkQuizController {
    private Context context;

    private TalkQuizControllerImpl(Context context) {
        this.context = context;

        initController();
    }

    public static TalkQuizControllerImpl create(Context context) {
        return new TalkQuizControllerImpl(context);
    }

    private void initController() {
        orderingQuiz = OrderingTalkQuizScreen.create(context);
    }
}
