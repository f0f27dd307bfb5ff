/*
 * Binds ResultView's fields to the result layout through AndroidAnnotations. The constructor
 * registers this object with OnViewChangedNotifier and creates the example panel. onViewChanged
 * later looks up every view by id and wires the speech and bookmark clicks to the base class
 * handlers. The fields stay null until onViewChanged runs, so ResultView's showResult and
 * applyTheme depend on it having been called first.
 */
package alib.wordcommon.quiz.result;

import alib.wordcommon.ExamplePanelImpl;
import alib.wordcommon.R;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ResultViewImpl extends ResultView implements org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Kept for creating the example panel in init.
     */
    private Context context;

    private ResultViewImpl(Context context) {
        this.context = context;
        init();
    }

    /**
     * The constructor is private, so create is the only way to get an instance.
     */
    public static ResultViewImpl create(Context context) {
        return new ResultViewImpl(context);
    }

    /**
     * Registering during construction lets the notifier call onViewChanged with the layout's
     * views; the example panel is built here so showResult can later bind it to exampleLayout.
     */
    private void init() {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        examplePanel = ExamplePanelImpl.create(context);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews view) {
        // Each lookup uses the container passed in, and an id not found there gives null; only
        // ttsLayout and bookmarkButton are checked before use.
        resultLayout = (LinearLayout) view.internalFindViewById(R.id.layout_result);
        comboText = (TextView) view.internalFindViewById(R.id.text_combo);
        comboDesc = (TextView) view.internalFindViewById(R.id.text_combo_des);
        oxImage = (ImageView) view.internalFindViewById(R.id.image_ox);
        ttsLayout = (LinearLayout) view.internalFindViewById(R.id.layout_tts);
        ttsIcon = (ImageView) view.internalFindViewById(R.id.icon_tts);
        ttsText = (TextView) view.internalFindViewById(R.id.text_tts);
        mainContent = (TextView) view.internalFindViewById(R.id.text_main_content);
        mainDefinition = (TextView) view.internalFindViewById(R.id.text_main_definition);
        detailLayout = (ConstraintLayout) view.internalFindViewById(R.id.layout_detail);
        bookmarkButton = (ImageButton) view.internalFindViewById(R.id.button_bookmark);
        myAnswerLayout = (LinearLayout) view.internalFindViewById(R.id.layout_my_answer);
        myAnswerHeader = (TextView) view.internalFindViewById(R.id.header_myanswer);
        myAnswerText = (TextView) view.internalFindViewById(R.id.text_myanswer);
        definitionLayout = (LinearLayout) view.internalFindViewById(R.id.layout_definition);
        definitionHeader = (TextView) view.internalFindViewById(R.id.header_definition);
        definitionText = (TextView) view.internalFindViewById(R.id.text_definition);
        descriptionLayout = (LinearLayout) view.internalFindViewById(R.id.layout_description);
        descriptionHeader = (TextView) view.internalFindViewById(R.id.header_description);
        descriptionText = (TextView) view.internalFindViewById(R.id.text_descrption);
        exampleLayout = (LinearLayout) view.internalFindViewById(R.id.layout_example_area);
        // The divider is kept as a plain View, so no cast is needed.
        othersDivider = view.internalFindViewById(R.id.divider_other);
        othersLayout = (LinearLayout) view.internalFindViewById(R.id.layout_others);
        othersHeader = (TextView) view.internalFindViewById(R.id.header_others);
        other1Word = (TextView) view.internalFindViewById(R.id.text_word_other1);
        other1Grammar = (TextView) view.internalFindViewById(R.id.text_grammar_other1);
        other1Mark = (LinearLayout) view.internalFindViewById(R.id.mark_my_answer1);
        other1Mean = (TextView) view.internalFindViewById(R.id.text_mean_other1);
        other2Word = (TextView) view.internalFindViewById(R.id.text_word_other2);
        other2Grammar = (TextView) view.internalFindViewById(R.id.text_grammar_other2);
        other2Mark = (LinearLayout) view.internalFindViewById(R.id.mark_my_answer2);
        other2Mean = (TextView) view.internalFindViewById(R.id.text_mean_other2);
        other3Word = (TextView) view.internalFindViewById(R.id.text_word_other3);
        other3Grammar = (TextView) view.internalFindViewById(R.id.text_grammar_other3);
        other3Mark = (LinearLayout) view.internalFindViewById(R.id.mark_my_answer3);
        other3Mean = (TextView) view.internalFindViewById(R.id.text_mean_other3);

        // The speech click also serves autoPlaySound, which triggers it through performClick.
        if (ttsLayout != null) {
            ttsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    speakExample(view);
                }
            });
        }

        // Bookmark taps toggle the saved state and refresh the button through
        // ResultView.onBookmarkClick.
        if (bookmarkButton != null) {
            bookmarkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBookmarkClick(view);
                }
            });
        }
    }

}
