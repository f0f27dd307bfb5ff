/*
 * Offers two choices, the same set or the next set. Each choice is reported through one
 * RepeatManager.RestudyCallback method before the dialog closes. The back key is overridden and
 * does not close it. Views are found in onCreate, while style and listeners are applied on attach.
 */
package alib.wordcommon.repeat;

import alib.wordcommon.BaseDialog;
import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

class RestudyDialog extends BaseDialog {
    private RepeatManager.RestudyCallback callback;
    private Button sameSetButton;
    private Button nextSetButton;

    public RestudyDialog(Context context, RepeatManager.RestudyCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_repeat_restudy_24);

        sameSetButton = (Button) findViewById(R.id.button_same_set);
        nextSetButton = (Button) findViewById(R.id.button_next_set);
    }

    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyStyle();
        setListeners();
    }

    private void setListeners() {
        sameSetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button calls its callback first and then dismisses, so the callback runs
                // while the dialog is still showing.
                callback.onSameSet();
                dismiss();
            }
        });
        nextSetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onNextSet();
                dismiss();
            }
        });
    }

    private void applyStyle() {
        ThemeResources.styleRoundButton(sameSetButton);
        ThemeResources.styleRoundButton(nextSetButton);
    }


}
