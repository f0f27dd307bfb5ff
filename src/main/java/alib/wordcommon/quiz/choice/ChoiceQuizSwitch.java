/*
 * Runs the reverse four-option quiz: the prompt is the first line of the item's concise display
 * text and the options are item keys. bindFragment copies the injected views into the base class
 * fields before the base class binds the fragment. startQuestion records the switch quiz type and
 * then runs the base reset, prompt and choice steps. Injection must finish before bindFragment, or
 * the base class sees null views.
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

public class ChoiceQuizSwitch extends QuizChoiceBase {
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
        // Records the switch type globally before the base flow runs.
        QuizSettings.setQuizType(QuizType.x1CHOICE_SWITCH);
        super.startQuestion(item);
    }

    @Override
    protected void setupMainWord() {
        CategoryItem mainWordItem = quizFragment.getSelectedCategory();
        WordContent content = (WordContent) mainWordItem.item.getContent();
        // Uses the same cleanup as the plain quiz: the first line is kept and the circled digits ①
        // to ⑨ are removed, so "①run\n②move" becomes "run".
        String mainWord = content.conciseForDisplay().split("\n")[0].replaceAll("([①②③④⑤⑥⑦⑧⑨])","");
        this.mainWord.setText(mainWord);
        // The length limit is 15 characters: 16 or more gives 30f, and 15 or fewer gives 37f.
        if(mainWord.length() > 15) {
            this.mainWord.setTextSize(30f);
        } else {
            this.mainWord.setTextSize(37f);
        }
    }

    @Override
    protected void loadChoices() {
        CategoryItem mainWordItem = quizFragment.getSelectedCategory();

        // The answer is the raw key. getAnswerText and getSelectedAnswer both trim, so surrounding
        // spaces do not affect a comparison.
        answerText = mainWordItem.item.key;
        choiceTexts.add(answerText);

        // Three distractor keys are added. Fewer than three would make showChoices fail when it
        // reads index 3.
        for(CategoryItem randomItem: (List<CategoryItem>) getStore().getRandomItems(mainWordItem, choiceCount-1)) {
            String choice = randomItem.item.key;
            choiceTexts.add(choice);
            wrongChoices.add(choice);
            choiceItems.add(randomItem);
        }

        // Randomizes where the answer appears and the order in which hints strike distractors.
        Collections.shuffle(choiceTexts);
        Collections.shuffle(wrongChoices);
        showChoices();
    }
}
