/*
 * Supplies a LearnLevelPanel through a static factory; the private constructor stores the given
 * context and adds no behaviour.
 */
package alib.wordcommon.search;

import android.content.Context;

public final class ContextLearnLevelPanel extends LearnLevelPanel {
    public static ContextLearnLevelPanel create(Context context) {
        return new ContextLearnLevelPanel(context);
    }

    private Context context;

    private ContextLearnLevelPanel(Context context) {
        this.context = context;
        init();
    }

    private void init() {
    }
}
