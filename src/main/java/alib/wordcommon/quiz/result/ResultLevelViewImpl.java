/*
 * Builds a ResultLevelView through a static factory that keeps the given Context; its init step
 * does nothing.
 */
package alib.wordcommon.quiz.result;

import android.content.Context;

public final  class ResultLevelViewImpl extends ResultLevelView {
    private Context context;

    private ResultLevelViewImpl(Context context) {
        this.context = context;
        init();
    }

    public static ResultLevelViewImpl create(Context context) {
        return new ResultLevelViewImpl(context);
    }

    private void init() {
    }

}
