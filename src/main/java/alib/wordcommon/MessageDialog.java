/*
 * Shows one message, taken from a string resource, with a single OK button. The text is resolved
 * in the constructor through the application context, the views are looked up in onCreate, and the
 * text, click handler and font are applied later in onAttachedToWindow, which relies on those
 * views being found already.
 */
package alib.wordcommon;

import lib.page.core.app.BaseApplication;
import lib.page.core.app.util.FontUtils;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class MessageDialog extends BaseDialog {
    private String message;
    private OnOkListener listener;

    private TextView messageView;
    private Button okButton;

    public MessageDialog(Context context, int message, OnOkListener listener) {
        super(context);
        // getText(...).toString() keeps only the plain characters, dropping any styling spans in
        // the resource.
        this.message = BaseApplication.getAppContext().getResources().getText(message).toString();
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert);

        messageView = findViewById(R.id.text_des);
        okButton = findViewById(R.id.button_ok);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        messageView.setText(message);
        bindOkButton();
        applyFont();
    }

    private void bindOkButton() {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss and is called without a null check, so a dialog
                // built with a null listener throws when OK is pressed.
                listener.onOk();
                dismiss();
            }
        });
    }

    private void applyFont() {
        String fontUrl = "font/Quicksand-Bold.ttf";
        FontUtils.applyFont(okButton, fontUrl);
    }

    public interface OnOkListener {
        void onOk();
    }
}
