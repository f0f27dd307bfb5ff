/*
 * Shows the learn-level buttons on the result screen, bound to the item of the activity's current
 * result.
 */
package alib.wordcommon.quiz.result;

import alib.wordcommon.LearnLevelButtons;
import alib.wordcommon.R;

import android.widget.LinearLayout;

public class ResultLevelView extends LearnLevelButtons {

    private ResultActivity activity;

    public void setActivity(ResultActivity activity){
        super.initStore();
        this.activity = activity;
    }

    public void showLearnLevel()
    {
        // setActivity must come first, because it prepares the store and supplies the activity
        // whose views and result are read here.
        bindViews((LinearLayout)activity.findViewById(R.id.learnlevel_buttons));
        updateVisibility();
        refresh(activity.getResult().getCategoryItem());
        setItem(activity.getResult().getCategoryItem());

        setListeners();
    }
}
