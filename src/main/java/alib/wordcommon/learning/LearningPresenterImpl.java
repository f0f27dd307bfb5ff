/*
 * Builds the presenter from a context through create. The constructor makes the level/category
 * picker and the word-list dialog, so both exist before any click handler can show them.
 */
package alib.wordcommon.learning;

import alib.wordcommon.category.CategoryDialogFactory;
import alib.wordcommon.learning.wordlist.AsyncWordListDialog;

import android.content.Context;

public final class LearningPresenterImpl
    extends LearningPresenter {

    private Context context;
    private LearningPresenterImpl(Context context) {
        this.context = context;
        initDialogs();
    }

    public static LearningPresenterImpl create(Context context) {
        return new LearningPresenterImpl(context);
    }

    private void initDialogs() {
        levelDialog = CategoryDialogFactory.create(context);
        wordListDialog = AsyncWordListDialog.create(context);
    }
}
