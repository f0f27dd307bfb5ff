/*
 * Concrete TalkContentView built only through create: construction registers for view-change
 * callbacks and creates the error-report dialog from the given context, and onViewChanged assigns
 * the talk views by id and attaches the report and sound click listeners.
 */
package alib.wordcommon.learning;

import alib.wordcommon.R;
import alib.wordcommon.errorreport.SafeErrorReportDialog;

import android.content.Context;
import android.view.View;

public final class TalkContentViewImpl extends TalkContentView implements org.androidannotations.api.view.OnViewChangedListener {
    private Context context;


    private TalkContentViewImpl(Context context) {
        this.context = context;
        init();
    }


    public static TalkContentViewImpl create(Context context) {
        return new TalkContentViewImpl(context);
    }


    private void init() {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The dialog is created once here, so showErrorDialog can reuse it for each report.
        errorDialog = SafeErrorReportDialog.newInstance(context);

    }


    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews viewFinder) {
        // A missing id leaves its field null; only the report button and the container are
        // null-checked below.
        container = (android.widget.LinearLayout) viewFinder.internalFindViewById(R.id.container_talk);
        exampleText = (android.widget.TextView) viewFinder.internalFindViewById(R.id.text_main_talk);
        soundButton = (android.widget.ImageView) viewFinder.internalFindViewById(R.id.button_voice_tts_talksub);
        explanationText = (android.widget.TextView) viewFinder.internalFindViewById(R.id.text_explain);
        wordsText = (android.widget.TextView) viewFinder.internalFindViewById(R.id.text_information);
        reportErrorButton = (android.widget.LinearLayout) viewFinder.internalFindViewById(R.id.button_report_error_talk);
        reportErrorText = (android.widget.TextView) viewFinder.internalFindViewById(R.id.text_report_error_talk);


        // ==========================================
        // ボタン等
        // ------------------------------------------

        if (reportErrorButton != null) {
            reportErrorButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    onReportErrorClick(view);
                }
            });
        }
        // The whole talk container acts as the sound button, so a tap anywhere on it plays the
        // example.
        if (container != null) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    onSoundClick(view);
                }
            });
        }

    }

}
