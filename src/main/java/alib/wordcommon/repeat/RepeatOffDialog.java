/*
 * Confirms turning the repeat feature off. Cancel only closes the dialog. Continue reports
 * onTurnOff through RepeatManager.RepeatOffCallback, switches repeat off in RepeatManager and
 * closes. The views are found in onCreate and wired in onAttachedToWindow.
 */
package alib.wordcommon.repeat;

import alib.wordcommon.BaseDialog;
import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

class RepeatOffDialog extends BaseDialog {
    private RepeatManager.RepeatOffCallback callback;

    private Button cancelButton;
    private Button continueButton;

    public RepeatOffDialog(Context context, RepeatManager.RepeatOffCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_repeat_off);

        cancelButton = (Button) findViewById(R.id.button_cancel);
        continueButton = (Button) findViewById(R.id.button_continue);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyStyle();
        setListeners();
    }

    private void setListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves the repeat settings as they were.
                dismiss();
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before setRepeatOn(false), so it still sees isRepeatOn as
                // true. setRepeatOn(false) also clears the static active flag.
                callback.onTurnOff();
                RepeatManager.getInstance().setRepeatOn(false);
                dismiss();
            }
        });
    }

    private void applyStyle() {
        ThemeResources.styleDialogButton(cancelButton, true);
        ThemeResources.styleDialogButton(continueButton, true);
    }
}
