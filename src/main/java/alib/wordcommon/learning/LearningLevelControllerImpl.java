/*
 * Concrete LearningLevelController built only through create, which keeps the context and runs an
 * empty init; it adds no other behaviour.
 */
package alib.wordcommon.learning;

import android.content.Context;

public final class LearningLevelControllerImpl extends LearningLevelController  {
    private Context context;


    private LearningLevelControllerImpl(Context context) {
        this.context = context;
        init();
    }


    public static LearningLevelControllerImpl create(Context context) {
        return new LearningLevelControllerImpl(context);
    }


    private void init() {
        
    }

}
