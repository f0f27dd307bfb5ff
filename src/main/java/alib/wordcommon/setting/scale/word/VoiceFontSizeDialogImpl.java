/*
 * Voice-size dialog built only through create, because the constructor is private. The constructor
 * keeps the context in context_ and calls bindTitle.
 */
package alib.wordcommon.setting.scale.word;

import android.content.Context;

public final class VoiceFontSizeDialogImpl
        extends VoiceFontSizeDialog
{

    private VoiceFontSizeDialogImpl(Context context) {
        super(context);
        context_ = context;
        bindTitle();
    }

    public static VoiceFontSizeDialogImpl create(Context context) {
        return new VoiceFontSizeDialogImpl(context);
    }

    private Context context_;

    private void bindTitle() {
    }
}
