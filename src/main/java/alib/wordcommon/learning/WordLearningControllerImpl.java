/*
 * Concrete WordLearningController built only through create, which keeps the context and runs an
 * empty init.
 */
package alib.wordcommon.learning;

import android.content.Context;

public final class WordLearningControllerImpl extends WordLearningController  {
    private Context context;


    private WordLearningControllerImpl(Context context) {
        this.context = context;
        init();
    }


    public static WordLearningControllerImpl create(Context context) {
        return new WordLearningControllerImpl(context);
    }


    private void init() {
        
    }

}
