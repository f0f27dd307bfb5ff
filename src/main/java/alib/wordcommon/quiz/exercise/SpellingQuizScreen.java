/*
 * Concrete spelling screen, created only through create. It registers itself with the
 * AndroidAnnotations view notifier. In onViewChanged it looks up the spelling layout's views by
 * id, wires the delete button to undo and the hint button to the hint logic.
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

public final class SpellingQuizScreen extends SpellingQuiz implements OnViewChangedListener {

    private Context context;

    private SpellingQuizScreen(Context context) {
        this.context = context;
        init();
    }

    public static SpellingQuizScreen create(Context context) {
        return new SpellingQuizScreen(context);
    }

    private void init() {
        // The finder is handed back to onViewChanged, which is where the view fields get set;
        // setFragment must follow that.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.questionTextView = (TextView) finder.internalFindViewById(R.id.text_question_spelling);
        this.answerTextView = (TextView) finder.internalFindViewById(R.id.text_user_answer_spelling);
        this.deleteIconButton = (ImageButton) finder.internalFindViewById(R.id.button_delete_spelling);
        this.hintIconButton = (ImageButton) finder.internalFindViewById(R.id.button_hint_spelling);
        this.exampleScroll = (ScrollView) finder.internalFindViewById(R.id.scroll_example_rows_spelling);
        this.exampleRows = (LinearLayout) finder.internalFindViewById(R.id.layout_example_rows_spelling);

        // Buttons missing from the layout are skipped instead of failing.
        if (deleteIconButton != null) {
            deleteIconButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDeletePressed();
                }
            });
        }

        if (hintIconButton != null) {
            hintIconButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onHintPressed(view);
                }
            });
        }
    }
}
