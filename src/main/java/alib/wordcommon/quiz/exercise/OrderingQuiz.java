/*
 * Sentence-ordering variant. The example sentence is split into words at spaces, or into single
 * characters when it has no space after its first character, and the answer line shows each slot
 * followed by a space. The spacelessAnswer flag, chosen during splitting, decides how
 * getUserAnswer strips those spaces. View fields are declared here, filled by a subclass and
 * copied into the base fields in setFragment. So setFragment must run after the views are bound
 * and before loadItem.
 */
package alib.wordcommon.quiz.exercise;

import alib.wordcommon.ThemeResources;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.model.content.TalkContent;
import alib.wordcommon.quiz.QuizSettings;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrderingQuiz extends BaseQuiz {

    private boolean spacelessAnswer = false;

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
        // Copies the bound views into the fields BaseQuiz uses; they are null if the views are not
        // yet bound.
        this.questionView = questionTextView;
        this.answerView = answerTextView;
        this.deleteButton = deleteIconButton;
        this.hintButton = hintIconButton;
        this.scrollView = exampleScroll;
        this.rowContainer = exampleRows;
        super.setFragment(fragment);
    }

    public String getUserAnswer() {
        // The display adds a space after every slot. The character answer therefore drops all
        // spaces, while the word answer only trims the trailing one. Example: "Nice to " becomes
        // "Nice to".
        return spacelessAnswer ? answerTextView.getText().toString().replaceAll(" ", "") : answerTextView.getText().toString().trim();
    }

    @Override
    public void loadItem(CategoryItem item) {
        QuizSettings.setQuizType(QuizSettings.QuizType.ORDERING_TALK);
        super.loadItem(item);
    }

    @Override
    protected void parseItem(CategoryItem item) {
        TalkContent tc = (TalkContent) item.item.getContent();
        // Non-breaking spaces become plain spaces, so splitting on " " sees every gap between
        // words.
        exampleText = tc.example.replaceAll("\u00A0", " ");
        explanationText = tc.explanation;
    }

    @Override
    protected int prepareAnswer() {
        // A space only at the very start does not count. Example: "hello" becomes five character
        // slots.
        if (exampleText.indexOf(" ") > 0) {
            spacelessAnswer = false;

            words = splitBySpace(exampleText);
        } else {
            spacelessAnswer = true;

            words = splitChars(exampleText);
        }

        return words.size();
    }


    private List<String> splitBySpace(String text) {
        // Consecutive spaces yield empty tokens, which become slots without chips.
        String[] split = text.split(" ");
        return new ArrayList<String>(Arrays.asList(split));
    }

    @Override
    protected void refreshText() {
        SpannableStringBuilder ssbDisplay = new SpannableStringBuilder();
        for (int i = 0; i < slotCount; i++) {
            String slotContent = slotContents.get(i);
            boolean filledByUser = false;
            if (TextUtils.equals(blankMarker, slotContent)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ForegroundColorSpan fcs = new ForegroundColorSpan(ThemeResources.getQuizBlankColor());
                    ssbDisplay.append(slotContent, fcs, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    ssbDisplay.append(slotContent);
                }
                // The trailing space separates slots, unlike the base version, which joins them
                // directly.
                ssbDisplay.append(" ");
                continue;
            }

            for (int filledIndex : filledIndices) {
                if (i == filledIndex) {
                    filledByUser = true;
                }
            }

            if (!filledByUser && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ForegroundColorSpan fcs = new ForegroundColorSpan(ThemeResources.getQuizFilledColor());
                ssbDisplay.append(slotContent, fcs, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ssbDisplay.append(slotContent);
            }

            ssbDisplay.append(" ");
        }

        answerView.setText(ssbDisplay);
    }
}
