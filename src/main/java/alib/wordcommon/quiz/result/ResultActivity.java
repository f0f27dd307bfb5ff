/*
 * Reads the ResultData parcelable from the launching intent on creation, marks it correct or not,
 * and hands itself to the screen controller, learn-level buttons and result view, which read the
 * data back through getResult. afterViews shows the three parts, and each resume re-registers the
 * activity and reapplies the theme.
 */
package alib.wordcommon.quiz.result;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.BaseLockActivity;
import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

public class ResultActivity extends BaseLockActivity {

    ResultScreenController screenController;
    ResultLevelView levelView;
    ResultView resultView;

    ResultData resultData;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        // Reads the result on creation. screenController, levelView and resultView must be non-null by this
        // point.
        loadResult();
    }

    /**
     * Each part must already have been given this activity in loadResult, because each one reads
     * its views and the result through it.
     */
    public void afterViews() {
        screenController.show();
        resultView.showResult();
        levelView.showLearnLevel();
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppNavigator.setCurrentActivity(this);

        refreshView();
    }

    private void loadResult() {
        Intent intent = getIntent();
        // Expects a Bundle extra "bundle" holding a ResultData under "options"; the views later
        // read this same object.
        Bundle bundle = intent.getBundleExtra("bundle");
        resultData = bundle.getParcelable("options");

        resultData.setCorrect(isCorrect());

        // load others
        screenController.setScreen(this);
        levelView.setActivity(this);
        resultView.setActivity(this);
    }

    /**
     * This is an exact, case-sensitive match: "Cat" against "cat" gives false, and so does a null
     * on either side.
     */
    private boolean isCorrect(){
        String myAnswer = resultData.getMyAnswer();
        String answer = resultData.getAnswer();
        if(myAnswer==null || answer==null) return false;
        else return ( myAnswer.compareTo( answer ) == 0 );
    }

    ResultData getResult(){
        return resultData;
    }

    void showCombo(){
        resultView.showCorrectCombo();
    }

    private void refreshView() {
        applyTheme();
    }

    /**
     * Runs on every resume, so each part restyles itself again; the result view's styling reads
     * the resultData that showResult set.
     */
    private void applyTheme() {

        ((LinearLayout)findViewById(R.id.bg)).setBackgroundColor(ThemeResources.getContentBackgroundColor());

        screenController.applyTheme();
        levelView.updateStyle();
        resultView.applyTheme();
    }

}
