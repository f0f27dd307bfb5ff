package alib.wordcommon.tts.help;

import alib.wordcommon.MessageDialog;
import alib.wordcommon.R;
import alib.wordcommon.storage.PreferenceStore;

import android.content.Context;

/**
 * Tells how the speaker button reads the text aloud. Its OK is recorded, so the help is not shown
 * again.
 */
public class TtsHelpDialog extends MessageDialog {

    public TtsHelpDialog(Context context, final OnConfirmListener listener) {
        super(context, R.string.dialog_tts_help, new OnOkListener() {
            @Override
            public void onOk() {
                // Recorded before the listener runs; listener must not be null, as it is called on
                // OK.
                PreferenceStore.markTtsButtonClicked();
                listener.onConfirm();
            }
        });
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
