/*
 * Spelling variant: the word is split into one slot per character, and the question shows the
 * first line of the word's concise meaning. As in the ordering variant, a subclass fills the view
 * fields, and setFragment copies them into the base class.
 */
package alib.wordcommon.quiz.exercise;

import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.model.content.WordContent;
import alib.wordcommon.quiz.QuizSettings;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class SpellingQuiz extends BaseQuiz {

    TextView questionTextView;

    TextView answerTextView;

    ImageButton deleteIconButton;

    ImageButton hintIconButton;

    ScrollView exampleScroll;

    LinearLayout exampleRows;

    void onDeletePressed() {
        undoLast();
    }

    void onHintPressed(View view) {
        revertWrongSlots(view);
    }

    @Override
    public void setFragment(Fragment fragment) {
        // Must run after the views are bound, or the base fields stay null.
        this.questionView = questionTextView;
        this.answerView = answerTextView;
        this.deleteButton = deleteIconButton;
        this.hintButton = hintIconButton;
        this.scrollView = exampleScroll;
        this.rowContainer = exampleRows;
        super.setFragment(fragment);
    }

    public String getUserAnswer() {
        // Slots are joined without separators, so the text is the spelled word with any blank
        // markers still in it.
        return answerTextView.getText().toString();
    }

    @Override
    public void loadItem(CategoryItem item) {
        QuizSettings.setQuizType(QuizSettings.QuizType.SPELLING);
        super.loadItem(item);
    }

    @Override
    protected void parseItem(CategoryItem item) {
        WordContent wc = (WordContent) item.item.getContent();
        exampleText = wc.word;

        String conciseMeaning = wc.conciseForDisplay();

        String[] splitMeanings = conciseMeaning.split("\n");
        // Without a newline, the whole meaning is used.
        String firstMeaning = splitMeanings[0];

        // remove the circle numbers
        explanationText = firstMeaning.replaceAll("([①②③④⑤⑥⑦⑧⑨])", "");
    }

    @Override
    protected int prepareAnswer() {
        words = splitChars(exampleText);

        return words.size();
    }
}
