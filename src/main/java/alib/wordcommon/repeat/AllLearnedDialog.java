/*
 * Shows a dialog with one continue button that reports back through
 * RepeatManager.AllLearnedCallback and then closes. RepeatManager builds and shows it through
 * showAllLearnedDialog. onCreate looks up the views, and onAttachedToWindow applies the font,
 * theme and click listener afterwards.
 */
package alib.wordcommon.repeat;

import alib.wordcommon.BaseDialog;
import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import lib.page.core.app.util.FontUtils;

class AllLearnedDialog extends BaseDialog {
    private RepeatManager.AllLearnedCallback callback;
    private TextView titleView;
    private Button continueButton;

    public AllLearnedDialog(Context context, RepeatManager.AllLearnedCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_repeat_all_learened);

        titleView = (TextView) findViewById(R.id.title_congrats);
        continueButton = (Button) findViewById(R.id.button_continue);
    }

    @Override
    public void onAttachedToWindow() {
        // Styling and wiring happen here rather than in onCreate, so they run after the views have
        // been looked up.
        super.onAttachedToWindow();
        applyStyle();
        setListeners();
    }

    private void setListeners() {
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so it acts while the dialog is still showing.
                callback.onContinue();
                dismiss();
            }
        });
    }

    private void applyStyle() {
        FontUtils.applyFont(titleView, "font/Quicksand-Bold.ttf");
        ThemeResources.styleButton(continueButton);
    }
}
