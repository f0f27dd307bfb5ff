/*
 * Fills the quiz result panel from the activity's ResultData. showResult caches the data and its
 * item, hides every optional section, then takes the wrong path for result code 0 and the correct
 * path otherwise; each path updates the shared quiz count in StudyRepository and the replay flag
 * in QuizSettings. The correct path binds word or talk content by quiz type, and each bind step
 * turns its own section visible only when it has content. The bookmark, speech and theme methods
 * reuse the cached item and data, so setActivity and showResult must run before them.
 */
package alib.wordcommon.quiz.result;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.ExamplePanel;
import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;
import alib.wordcommon.storage.BookmarkDatabase;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.model.Item;
import alib.wordcommon.model.content.TalkContent;
import alib.wordcommon.model.content.WordContent;
import alib.wordcommon.quiz.QuizSettings;
import alib.wordcommon.setting.SettingPrefs;
import alib.wordcommon.db.StudyRepository;
import alib.wordcommon.tts.SpeechController;

import android.graphics.Paint;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import lib.page.core.app.BaseApplication;
import lib.page.core.app.PreferenceUtils;
import lib.page.core.app.util.FontUtils;

public class ResultView {

    /**
     * These view references are package-visible so that ResultViewImpl can assign them from the
     * layout; they stay null until it binds the views.
     */
    TextView other1Grammar;
    LinearLayout other1Mark;
    TextView other1Mean;
    TextView other2Word;
    TextView other2Grammar;
    LinearLayout other2Mark;
    TextView other2Mean;
    TextView other3Word;
    TextView other3Grammar;
    LinearLayout other3Mark;
    TextView other3Mean;
    /**
     * showResult caches these from the activity; the click handlers and the bookmark and theme
     * code read currentItem and resultData from here.
     */
    private ResultActivity activity;
    private ResultData resultData;
    private CategoryItem currentItem;
    LinearLayout resultLayout;
    TextView comboText;
    TextView comboDesc;
    ImageView oxImage;
    LinearLayout ttsLayout;
    ImageView ttsIcon;
    TextView ttsText;
    TextView mainContent;
    TextView mainDefinition;
    ConstraintLayout detailLayout;
    ImageButton bookmarkButton;
    LinearLayout myAnswerLayout;
    TextView myAnswerHeader;
    TextView myAnswerText;
    LinearLayout definitionLayout;
    TextView definitionHeader;
    TextView definitionText;
    LinearLayout descriptionLayout;
    TextView descriptionHeader;
    TextView descriptionText;
    LinearLayout exampleLayout;
    ExamplePanel examplePanel;
    View othersDivider;
    LinearLayout othersLayout;
    TextView othersHeader;
    TextView other1Word;

    public void setActivity(ResultActivity activity){
        this.activity = activity;
    }

    public void showResult(){
        resultData = activity.getResult();
        currentItem = resultData.getCategoryItem();

        examplePanel.bindViews(exampleLayout);

        // Each bind step below only ever sets its section VISIBLE, so resetting all of them here
        // decides which stay hidden: a word with no definition leaves definitionLayout GONE.
        hideAll();
        // Result code 0 is treated as wrong; any other code, not just 1, takes the correct path.
        if(resultData.getResultCode()==0) showWrongResult();
        else showCorrectResult();
        updateBookmark();
    }

    private void showWrongResult()
    {
        // A wrong answer gets placeholders instead of the question: "?" as the content, "-" as the
        // definition and an empty definition text, plus the struck-through answer.
        oxImage.setImageResource(R.drawable.wrong_icon);
        mainContent.setText("?");
        mainDefinition.setText("-");
        definitionText.setText("");
        showMyAnswer();
        // The stored count is reset only while the question is being replayed. The count is read
        // afterwards, so the text reflects any reset.
        if(QuizSettings.isReplaying())
            StudyRepository.getInstance().resetQuiz();
        comboText.setText(StudyRepository.getInstance().getQuizCount());
    }

    private void showMyAnswer()
    {
        myAnswerLayout.setVisibility(View.VISIBLE);
        // An empty or null answer shows the "____" placeholder without strike-through; a given
        // answer keeps any existing paint flags and adds the strike-through on top.
        if(TextUtils.isEmpty(resultData.getMyAnswer()))
            myAnswerText.setText("____");
        else {
            myAnswerText.setText(resultData.getMyAnswer());
            myAnswerText.setPaintFlags(myAnswerText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        myAnswerText.setTextColor(ThemeResources.getDisabledTextColor());
    }

    private void showCorrectResult()
    {
        oxImage.setImageResource(R.drawable.correct_icon);
        bindQuestion();
        // The count is read only after incrementQuiz, so the text already includes this correct
        // answer.
        StudyRepository.getInstance().incrementQuiz();
        // Clearing the replay flag after an increment means a wrong answer that follows skips resetQuiz,
        // until something sets the flag again.
        QuizSettings.setReplaying( false );
        comboText.setText(StudyRepository.getInstance().getQuizCount());
    }

    void speakExample(View view) {
        // Talk items speak their example sentence and every other type speaks the item key, so the
        // TalkContent cast happens only for TALK. This also runs from autoPlaySound through the
        // tts layout click.
        Item item = currentItem.item;
        Item.TYPE type = item.getType();
        String key = item.key;
        String example = (type == Item.TYPE.TALK) ? ((TalkContent) item.getContent()).example : key;
        SpeechController.getInstance().speak(example);
    }

    void onBookmarkClick(View view) {
        // The callback re-reads the saved state for the button, then republishes the favorites
        // list to the content store.
        AppNavigator.toggleItemBookmark(activity, currentItem.item, new AppNavigator.ToggleCallback() {
            @Override
            public void onResult(boolean isSaved, AppNavigator.ToggleResult toggleResult) {
                updateBookmark();
                notifyBookmarkChanged();
            }
        });
    }

    private void updateBookmark() {
        // The selection follows whether AppNavigator reports the item id as saved.
        if (AppNavigator.isItemSaved(activity, currentItem.item_id)) {
            bookmarkButton.setSelected(true);
        } else {
            bookmarkButton.setSelected(false);
        }
    }

    private void notifyBookmarkChanged() {
        // Re-reads the favorite folder's items from BookmarkDatabase and hands the whole list to
        // the content store.
        BookmarkDatabase db = BookmarkDatabase.getInstance();
        Integer folderId = db.getFavoriteFolderId();
        AppNavigator.getContentStore().setBookmarkItems(db.getItems(folderId, false));
    }

    public void showCorrectCombo()
    {
        oxImage.setImageResource(R.drawable.correct_icon);
        StudyRepository.getInstance().resetQuiz();
        comboText.setText("0");
        bindQuestion();
    }

    public void bindQuestion()
    {
        QuizSettings.QuizType quizType;
        // Only the three word quiz types and ORDERING_TALK bind anything; any other type leaves
        // the main texts as they were.
        quizType = resultData.getQuizType();

        if( quizType == QuizSettings.QuizType.x1CHOICE ||
                quizType == QuizSettings.QuizType.x1CHOICE_SWITCH ||
                quizType == QuizSettings.QuizType.SPELLING) {
            WordContent wordContent = (WordContent) currentItem.item.getContent();
            String key = currentItem.item.key;
            String text = wordContent.conciseForDisplay();
            // Keeps the first line of the concise text and strips circled digits ① to ⑨: "①to run
            // fast\n②to flee" becomes "to run fast".
            String str = text.split("\n")[0];
            str = str.replaceAll("([①②③④⑤⑥⑦⑧⑨])", "");

            mainDefinition.setText(str);
            mainContent.setText(key);
            // Size 30 is the default; a 14-letter key such as "responsibility" exceeds 13 and
            // drops to 22.
            mainContent.setTextSize(30);
            if(key.length()>13) //단어가 13글자가 넘으면 사이즈 작게, 위치 약간 밑으로
            {
                mainContent.setTextSize(22);
                mainContent.setPadding(0, 20, 0, 0);
            }
            // The follow-on sections all cast the content to WordContent, which is why they run
            // only in this branch.
            bindDefinition();
            bindExample();
            bindOthers();
            bindVoice();
            autoPlaySound();
        }
        else if(quizType == QuizSettings.QuizType.ORDERING_TALK) {
            TalkContent talkContent = (TalkContent) currentItem.item.getContent();
            String example = talkContent.example;
            String explanation = talkContent.explanation;
            mainContent.setText(example);
            mainDefinition.setText(explanation);
            // Talk examples longer than 20 characters drop to size 18; no padding change is made
            // here.
            if(example.length()>20)
                mainContent.setTextSize(18);

            bindTalkWords();
        }
    }

    private void bindDefinition(){

        WordContent cont = (WordContent) currentItem.item.getContent();
        String definition = cont.conciseForDisplay();
        // An empty concise text leaves the definition section hidden, as hideAll set it.
        if(!TextUtils.isEmpty(definition)) {
            definitionLayout.setVisibility(View.VISIBLE);
            definitionText.setText(definition);
        }
    }

    private void bindExample(){

        WordContent cont = (WordContent) currentItem.item.getContent();

        if (!TextUtils.isEmpty(cont.example)) {

            // The preference counter goes up each time a result with an example is shown, before
            // the panel renders it.
            SettingPrefs.incrementConjugationAbbreviation();

            examplePanel.showExample(activity, currentItem);
        }
    }

    private void bindOthers(){

        List<CategoryItem> list = resultData.getOtherItems();
        // Exactly three other items are required; any other count leaves the section and divider
        // hidden, as hideAll set them.
        if(list.size()==3) {
            othersLayout.setVisibility(View.VISIBLE);
            othersDivider.setVisibility(View.VISIBLE);

            CategoryItem catItem = list.get(0);

            String str;
            WordContent cont1 = (WordContent) catItem.item.getContent();
            String key1 = catItem.item.key;
            other1Word.setText(key1);
            other1Grammar.setText(cont1.grammer);
            StringBuffer meaning = new StringBuffer();
            // split always yields at least one element, so split[0] exists even for an empty text.
            // Only the first two lines are joined, with no separator: "a\nb\nc" shows as "ab".
            String[] split = cont1.conciseForDisplay().split("\n");
            for (int i = 0; i < split.length; i++) {
                if (i == 2) break;
                meaning.append(split[i]);
            }
            str = meaning.toString();
            other1Mean.setText(str);
            // The mark shows when the user's answer occurs in this item's key or its first meaning
            // line.
            if(matchesAnswer(key1, split[0]))
                other1Mark.setVisibility(View.VISIBLE);
            else
                other1Mark.setVisibility(View.GONE);

            // The second and third items repeat the same steps with their own views.
            catItem = list.get(1);
            WordContent cont2 = (WordContent) catItem.item.getContent();
            String key2 = catItem.item.key;
            other2Word.setText(key2);
            other2Grammar.setText(cont2.grammer);
            meaning = new StringBuffer();
            split = cont2.conciseForDisplay().split("\n");
            for (int i = 0; i < split.length; i++) {
                if (i == 2) break;
                meaning.append(split[i]);
            }
            str = meaning.toString();
            other2Mean.setText(str);
            if(matchesAnswer(key2, split[0]))
                other2Mark.setVisibility(View.VISIBLE);
            else
                other2Mark.setVisibility(View.GONE);

            catItem = list.get(2);
            WordContent cont3 = (WordContent) catItem.item.getContent();
            String key3 = catItem.item.key;
            other3Word.setText(key3);
            other3Grammar.setText(cont3.grammer);
            meaning = new StringBuffer();
            split = cont3.conciseForDisplay().split("\n");
            for (int i = 0; i < split.length; i++) {
                if (i == 2) break;
                meaning.append(split[i]);
            }
            str = meaning.toString();
            other3Mean.setText(str);
            if(matchesAnswer(key3, split[0]))
                other3Mark.setVisibility(View.VISIBLE);
            else
                other3Mark.setVisibility(View.GONE);
        }
    }

    /**
     * This is a substring test, not equality: the answer "run" matches the key "running" too, and
     * an empty or null answer matches nothing.
     */
    private boolean matchesAnswer(String key, String meaning) {
        String answer = resultData.getMyAnswer();
        return !TextUtils.isEmpty(answer) && (key.contains(answer) || meaning.contains(answer));
    }

    private void bindTalkWords(){
        TalkContent talkContent = (TalkContent) currentItem.item.getContent();
        String words = talkContent.words;
        // Talk words go in the description section only when they are non-empty.
        if(!TextUtils.isEmpty(words)){
            descriptionLayout.setVisibility(View.VISIBLE);
            descriptionText.setText(words);
        }
    }

    private void bindVoice(){

        // Only WORD items get a pronunciation label; for other types ttsText keeps its previous
        // text.
        if(currentItem.item.getType()== Item.TYPE.WORD) {
            WordContent cont = (WordContent) currentItem.item.getContent();
            String type = PreferenceUtils.getString("setting_voice_type", "us");
            // Only the exact value "uk" picks the UK label and voice_eng. The "us" default or any
            // other value picks the US one, and a null pronunciation leaves just the label and a
            // space.
            if (type.compareTo("uk") == 0)
                ttsText.setText( BaseApplication.getAppContext().getString(R.string.voice_eng_format) + " " + (cont.voice_eng==null?"":cont.voice_eng) );
            else
                ttsText.setText( BaseApplication.getAppContext().getString(R.string.voice_usa_format) + " " + (cont.voice_usa==null?"":cont.voice_usa) );
        }
    }

    private void autoPlaySound(){

        // 자동발음 설정에 따라 자동 발음을 실행한다..
        boolean isAutoSound = PreferenceUtils.getBoolean("setting_is_autosound", false);
        // performClick fires the listener that ResultViewImpl attaches to ttsLayout, which calls
        // speakExample.
        if(isAutoSound)
            ttsLayout.performClick();
    }

    private void hideAll(){
        myAnswerLayout.setVisibility(View.GONE);
        definitionLayout.setVisibility(View.GONE);
        descriptionLayout.setVisibility(View.GONE);
        exampleLayout.setVisibility(View.GONE);
        othersLayout.setVisibility(View.GONE);
        othersDivider.setVisibility(View.GONE);
    }

    void applyTheme() {
        // Needs the bound views and, through applyThemeText, a resultData already set by
        // showResult.
        resultLayout.setBackgroundColor( ThemeResources.getActionBarColor() );

        applyThemeText();
        detailLayout.setBackgroundResource(ThemeResources.getDetailBackgroundDrawable());
        bookmarkButton.setImageResource(ThemeResources.getBookmarkClipDrawable());
        applyThemeDetail();
        applyThemeOthers();
    }

    private void applyThemeText() {
        comboText.setTextColor(ThemeResources.getBodyTextColor());
        FontUtils.applyFont(comboDesc, "font/Quicksand-Bold.ttf");

        ttsText.setTextColor(ThemeResources.getNormalTextColor());
        mainContent.setTextColor(ThemeResources.getQuizResultDetailColor());
        // Result code 1 overrides the main content color with the point color; code 0 and any
        // other code keep the detail color.
        if(resultData.getResultCode() == 1)
            mainContent.setTextColor(BaseApplication.getAppContext().getResources().getColor(R.color.text_point));
    }

    private void applyThemeDetail(){
        ThemeResources.styleDetailHeader(myAnswerHeader);
        ThemeResources.styleDetailHeader(definitionHeader);
        ThemeResources.styleDetailHeader(descriptionHeader);

        examplePanel.styleHeader();

        definitionText.setTextColor(ThemeResources.getQuizResultDetailColor());
        descriptionText.setTextColor(ThemeResources.getQuizResultDetailColor());
    }

    private void applyThemeOthers()
    {
        // Only the three word texts are recolored; the grammar and meaning texts keep the colors
        // they already had.
        ThemeResources.styleDetailHeader(othersHeader);
        othersDivider.setBackgroundResource(ThemeResources.getModuleDividerDrawable());
        other1Word.setTextColor(ThemeResources.getQuizResultDetailColor());
        other2Word.setTextColor(ThemeResources.getQuizResultDetailColor());
        other3Word.setTextColor(ThemeResources.getQuizResultDetailColor());
    }
}
