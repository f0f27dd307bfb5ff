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
        initDialog();
    }

    public static ContextQuizPage create(Context context) {
        return new ContextQuizPage(context);
    }

    /**
     * Creates the category dialog from the context; runs once, from the constructor.
     */
    private void initDialog() {
        categoryDialog = CategoryDialogFactory.create(context);
    }
}
