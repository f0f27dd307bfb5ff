package alib.wordcommon.quiz;

import android.content.Context;

/**
 * Stores the context for later use; init does nothing.
 */
public final class QuizItemPresenterImpl extends QuizItemPresenter {
    private Context context;

    private QuizItemPresenterImpl(Context context) {
        this.context = context;

        init();
    }

    public static QuizItemPresenterImpl create(Context context) {
        return new QuizItemPresenterImpl(context);
    }

    private void init() {

    }
}
