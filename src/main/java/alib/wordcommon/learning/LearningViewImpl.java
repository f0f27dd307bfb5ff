/*
 * Builds the concrete word-card view. The static create factory registers the instance with
 * AndroidAnnotations' OnViewChangedNotifier, then creates the example panel and the report dialog
 * from the given context. When the notifier later delivers a HasViews, onViewChanged looks up
 * every view field by resource id and attaches five click listeners that forward to the handlers
 * in LearningView.
 */
package alib.wordcommon.learning;

import alib.wordcommon.ExamplePanelImpl;
import alib.wordcommon.R;
import alib.wordcommon.errorreport.SafeErrorReportDialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Concrete LearningView. It receives its views through onViewChanged(HasViews) during construction and creates its
 * own example panel and report dialog.
 */
public final class LearningViewImpl extends LearningView
        implements OnViewChangedListener
{

    /**
     * Used only during construction to create the example panel and the report dialog.
     */
    private Context context;
    /**
     * Private, so instances come only from create.
     */
    private LearningViewImpl(Context context)
    {
        this.context = context;
        init();
    }

    public static LearningViewImpl create(Context context)
    {
        return new LearningViewImpl(context);
    }

    /**
     * The view fields remain null after this runs and are filled only when onViewChanged is
     * called.
     */
    private void init()
    {
        // OnViewChangedNotifier.registerOnViewChangedListener(this) is called before the panel and dialog are created.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.examplesPresenter = ExamplePanelImpl.create(context);
        reportDialog = SafeErrorReportDialog.newInstance(context);

    }

    /**
     * A lookup returns null when the id is missing from the inflated layout, and that field then
     * stays null. The checks below skip listeners for such views, but the handlers in LearningView
     * use most fields without checks.
     */
    @Override
    public void onViewChanged(HasViews finder)
    {
        wordContainer = (LinearLayout) finder.internalFindViewById(R.id.container_word);
        mainWord = (TextView) finder.internalFindViewById(R.id.text_main_word);
        voiceSymbolContainer = (LinearLayout) finder.internalFindViewById(R.id.container_voice_symbol);
        voiceSymbol = (TextView) finder.internalFindViewById(R.id.text_voice_symbol);
        voiceTtsButton = (ImageView) finder.internalFindViewById(R.id.button_voice_tts);
        voice2Symbol = (TextView) finder.internalFindViewById(R.id.text_voice2_symbol);
        conciseContainer = (LinearLayout) finder.internalFindViewById(R.id.container_all_concise);
        grammerContainer = (LinearLayout) finder.internalFindViewById(R.id.container_grammer);
        grammer = (TextView) finder.internalFindViewById(R.id.text_grammer);
        concise = (TextView) finder.internalFindViewById(R.id.text_concise);
        beginnerImageOpenLayout = (LinearLayout) finder.internalFindViewById(R.id.layout_beginner_image_open);
        beginnerImageOpenText = (TextView) finder.internalFindViewById(R.id.text_beginner_image_open);
        beginnerImageCloseLayout = (LinearLayout) finder.internalFindViewById(R.id.layout_beginner_image_close);
        beginnerGuideLayout = (LinearLayout) finder.internalFindViewById(R.id.layout_beginnner_guide);
        beginnerTriangle = (ImageView) finder.internalFindViewById(R.id.image_triangle_beginner_guide);
        beginnerBubble = (LinearLayout) finder.internalFindViewById(R.id.bubble_beginner_guide);
        beginnerGuideText1 = (TextView) finder.internalFindViewById(R.id.text_beginner_guide1);
        beginnerGuideText2 = (TextView) finder.internalFindViewById(R.id.text_beginner_guide2);
        beginnerImage = (ImageView) finder.internalFindViewById(R.id.image_beginner_image);
        moreDetailButton = (LinearLayout) finder.internalFindViewById(R.id.button_more_detail);
        moreDetailText = (TextView) finder.internalFindViewById(R.id.text_more_detail);
        exampleArea = (LinearLayout) finder.internalFindViewById(R.id.layout_example_area);
        reportErrorButton = (LinearLayout) finder.internalFindViewById(R.id.button_report_error);
        reportErrorText = (TextView) finder.internalFindViewById(R.id.text_report_error);
        // The word area speaks the word, the report button opens the dialog, the detail button
        // toggles the detailed mode, and the open and close layouts show or hide the beginner
        // picture.
        if (wordContainer != null) {
            wordContainer.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) { onWordClick(view); }});
        }
        if (reportErrorButton != null) {
            reportErrorButton.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) { onReportErrorClick(view); }});
        }
        if (moreDetailButton != null) {
            moreDetailButton.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) { onMoreDetailClick(); }});
        }
        if (beginnerImageOpenLayout != null) {
            beginnerImageOpenLayout.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) { showBeginnerImage(); }});
        }
        if (beginnerImageCloseLayout != null) {
            beginnerImageCloseLayout.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) { hideBeginnerImage(); }});
        }
    }

}
