/*
 * Fills the QuizController's view fields and click handlers. Building it through create registers
 * it with the AndroidAnnotations OnViewChangedNotifier. When that notifier reports the views,
 * onViewChanged looks each one up by resource id and only then attaches click listeners that
 * forward to the controller's bookmark, action-bar, difficulty, switch and submit handlers.
 */
package alib.wordcommon.quiz;

import alib.wordcommon.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.content.Context;
import android.view.View;

public final class QuizViewBinder extends QuizController implements OnViewChangedListener {
    private Context context;

    private QuizViewBinder(Context context) {
        this.context = context;

        init();
    }

    public static QuizViewBinder create(Context context) {
        return new QuizViewBinder(context);
    }

    private void init() {
        // Registration goes to the notifier current at construction, so only that notifier's view
        // notification fills this binder's fields.
        OnViewChangedNotifier.registerOnViewChangedListener(this);

    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        bgQuiz = hasViews.internalFindViewById(R.id.bg_quiz);
        loadingLayout = hasViews.internalFindViewById(R.id.layout_loading);
        bubbleSlideOff = hasViews.internalFindViewById(R.id.bubble_slide_off);
        actionbarButton = hasViews.internalFindViewById(R.id.button_simple_actionbar);
        // hintLayout is the difficulty button container, so the controller's updateHintVisibility
        // shows or hides the difficulty controls.
        hintLayout = hasViews.internalFindViewById(R.id.layout_button_difficulty);
        easyIcon = hasViews.internalFindViewById(R.id.icon_difficulty_easy);
        normalIcon = hasViews.internalFindViewById(R.id.icon_difficulty_normal);
        hardIcon = hasViews.internalFindViewById(R.id.icon_difficulty_hard);
        difficultyButton = hasViews.internalFindViewById(R.id.button_difficulty);
        switchLayout = hasViews.internalFindViewById(R.id.layout_button_switch);
        switchButton = hasViews.internalFindViewById(R.id.button_switch);
        bookmarkButton = hasViews.internalFindViewById(R.id.button_bookmark);
        contentContainer = hasViews.internalFindViewById(R.id.container_quiz_content);
        quizType4x1Layout = hasViews.internalFindViewById(R.id.layout_quiz_type_4x1);
        quizType4x1SwitchLayout = hasViews.internalFindViewById(R.id.layout_quiz_type_4x1_switch);
        spellingLayout = hasViews.internalFindViewById(R.id.layout_quiz_type_spelling);
        orderingTalkLayout = hasViews.internalFindViewById(R.id.layout_quiz_type_ordering_talk);
        navigator = hasViews.internalFindViewById(R.id.navigator);
        sliderOff = hasViews.internalFindViewById(R.id.layout_quiz_slider_off);
        submitButton = hasViews.internalFindViewById(R.id.button_submit);
        submitText = hasViews.internalFindViewById(R.id.textview_button_submit);

        // Each listener is attached only if its view was found, so a layout without that button is
        // skipped instead of throwing here.
        if(bookmarkButton!=null) bookmarkButton.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                onBookmarkClicked(v);

            }

        });

        if(actionbarButton!=null) actionbarButton.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                onActionbarToggleClicked(v);

            }

        });

        if(difficultyButton!=null) difficultyButton.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                onDifficultyClicked();

            }

        });

        // A tap only starts the rotation; the switch mode changes when it ends.
        if(switchButton!=null) switchButton.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                onSwitchClicked();

            }

        });

        // The submit control is a LinearLayout, so the whole row takes the click.
        if(submitButton!=null) submitButton.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                submitAnswer();

            }

        });

    }

}
