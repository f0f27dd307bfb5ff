/*
 * Runs a four-option word quiz in which the prompt is the item's key and every option is the first
 * line of an item's concise display text. The injected view fields are copied into the base class
 * fields in bindFragment, and then the base class binds the fragment. startQuestion records the
 * quiz type. The base flow then resets state, calls setupMainWord and calls loadChoices, which
 * fills the option lists and shows them. The view fields must be injected before bindFragment
 * runs, or the base class works on null views.
 */
package alib.wordcommon.quiz.choice;

import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.model.content.WordContent;
import alib.wordcommon.quiz.QuizSettings;
import alib.wordcommon.quiz.QuizSettings.QuizType;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

public class ChoiceQuizPlain extends QuizChoiceBase {
    TextView mainWord;

    ImageButton hintImageButton;

    TextView example1;

    TextView example2;

    TextView example3;

    TextView example4;

    void onHintClick(View v) {
        revealHint();
    }

    void onExample1Click(View v) {
        selectView(v);
    }

    void onExample2Click(View v) {
        selectView(v);
    }

    void onExample3Click(View v) {
        selectView(v);
    }

    void onExample4Click(View v) {
        selectView(v);
    }

    @Override
    public void bindFragment(Fragment fragment) {
        // The base class reads only its own view fields, so these copies must come before
        // super.bindFragment.
        mainWordView = mainWord;
        hintButton = hintImageButton;
        option1View = example1;
        option2View = example2;
        option3View = example3;
        option4View = example4;
        super.bindFragment(fragment);
    }

    @Override
    public void startQuestion(CategoryItem item) {
        // The quiz type is set globally before the base flow resets state and loads the question.
        QuizSettings.setQuizType(QuizType.x1CHOICE);
        super.startQuestion(item);
    }


    @Override
    protected void setupMainWord() {
        CategoryItem mainWordItem = quizFragment.getSelectedCategory();
        String mainWord = mainWordItem.item.key;
        this.mainWord.setText(mainWord);
        // Keys longer than 15 characters get the smaller size: a 16-character key gets 30f and a
        // 15-character key gets 37f.
        if(mainWord.length() > 15) {
            this.mainWord.setTextSize(30f);
        } else {
            this.mainWord.setTextSize(37f);
        }
    }



    @Override
    protected void loadChoices() {
        CategoryItem mainWordItem = quizFragment.getSelectedCategory();

        WordContent content = (WordContent) mainWordItem.item.getContent();
        // Keeps only the first line of the concise display text and removes the circled digits ①
        // to ⑨, so "①apple\n②fruit" becomes "apple".
        answerText = content.conciseForDisplay().split("\n")[0].replaceAll("([①②③④⑤⑥⑦⑧⑨])","");
        choiceTexts.add(answerText);


        // Requests choiceCount-1 = 3 more items. showChoices reads four entries, so the store must
        // return at least three here.
        for(CategoryItem randomItem: (List<CategoryItem>) getStore().getRandomItems(mainWordItem, choiceCount-1)) {
            WordContent choiceContent = (WordContent) randomItem.item.getContent();
            String choice = choiceContent.conciseForDisplay().split("\n")[0].replaceAll("([①②③④⑤⑥⑦⑧⑨])","");
            choiceTexts.add(choice);
            wrongChoices.add(choice);
            choiceItems.add(randomItem);
        }

        // Shuffling choiceTexts decides which view shows the answer, and shuffling wrongChoices
        // decides the order in which revealHint strikes distractors.
        Collections.shuffle(choiceTexts);
        Collections.shuffle(wrongChoices);
        showChoices();
    }


}
