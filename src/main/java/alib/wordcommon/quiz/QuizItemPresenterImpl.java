package alib.wordcommon.quiz;

import android.content.Context;

/**
 * Stores the context for later use; wrapToFirst does nothing.
 */
public final class QuizItemPresenterImpl extends QuizItemPresenter {
    private Context context;

    private QuizItemPresenterImpl(Context context) {
        this.context = (context);

        wrapToFirst();
    }

    public static QuizItemPresenterImpl create2(Context context) {
        return new QuizItemPresenterImpl(context);
    }

    private void wrapToFirst() {

    }
}
