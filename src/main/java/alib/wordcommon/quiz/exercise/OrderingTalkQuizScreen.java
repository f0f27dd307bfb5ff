/*
 * Concrete ordering screen for talk items. It is built only through create and registers with the
 * AndroidAnnotations notifier. When views change, it binds the ordering layout's question, answer,
 * delete, hint and scroll views by id and attaches the delete and hint click handlers. The
 * fragment must be set after this binding, since setFragment copies these fields into the base
 * class.
 */
package alib.wordcommon.quiz.exercise;

import alib.wordcommon.R;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderingTalkQuizScreen extends OrderingQuiz implements OnViewChangedListener {

    private Context context;

    private OrderingTalkQuizScreen(Context context) {
        this.context = context;
        init();
    }

    public static OrderingTalkQuizScreen create(Context context) {
        return new OrderingTalkQuizScreen(context);
    }

    private void init() {
        // registerOnViewChangedListener passes a finder back to onViewChanged(), so view fields are set only after this call.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.questionTextView = (TextView) finder.internalFindViewById(R.id.text_question_ordering_talk);
        this.answerTextView = (TextView) finder.internalFindViewById(R.id.text_user_answer_ordering_talk);
        this.deleteIconButton = (ImageButton) finder.internalFindViewById(R.id.button_delete_ordering_talk);
        this.hintIconButton = (ImageButton) finder.internalFindViewById(R.id.button_hint_ordering_talk);
        this.exampleScroll = (ScrollView) finder.internalFindViewById(R.id.scroll_example_rows_ordering_talk);
        this.exampleRows = (LinearLayout) finder.internalFindViewById(R.id.layout_example_rows_ordering_talk);

        // A lookup that returns null leaves that button unwired instead of failing.
        if (deleteIconButton != null) {
            deleteIconButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the most recent placement.
                    onDeletePressed();
                }
            });
        }

        if (hintIconButton != null) {
            hintIconButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Runs the hint: clears wrong placements and places one correct chip.
                    onHintPressed(view);
                }
            });
        }
    }
}
