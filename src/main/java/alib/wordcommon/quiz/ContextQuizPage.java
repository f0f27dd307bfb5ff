package alib.wordcommon.quiz;

import alib.wordcommon.category.CategoryDialogFactory;

import android.content.Context;

/**
 * Gives QuizPage a context so the category dialog can be built when the page is constructed.
 */
public final class ContextQuizPage extends QuizPage {
    private Context context;

    private ContextQuizPage(Context context) {
        super();
        this.context = context;
        showQuizViews();
    }

    public static ContextQuizPage create(Context context) {
        return new ContextQuizPage(context);
    }

    /**
     * Private, so it does not override the parent method of the same name; the parent's setup
     * still calls its own version.
     */
    private void showQuizViews() {
        categoryDialog = CategoryDialogFactory.create(context);
    }
}
