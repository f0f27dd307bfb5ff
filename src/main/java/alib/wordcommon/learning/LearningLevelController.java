/*
 * Links the level-button logic to a LearningFragment: attachFragment initialises the store and
 * keeps the fragment, and only after that can bindLevelButtons find the button row in the
 * fragment's view.
 */
package alib.wordcommon.learning;

import alib.wordcommon.LearnLevelButtons;
import alib.wordcommon.R;

import android.widget.LinearLayout;

public class LearningLevelController extends LearnLevelButtons {
    public void attachFragment(LearningFragment fragment) {
        super.initStore();
        this.fragment = fragment;
    }

    public void bindLevelButtons() {
        // fragment.getView() is null until the fragment has created its view, so this must run
        // after that point.
        bindViews((LinearLayout)fragment.getView().findViewById(R.id.learnlevel_buttons));
        setListeners();
    }

    private LearningFragment fragment;
}
