/*
 * Main-word size dialog that can only be created through create, because the constructor is
 * private. The constructor keeps the context and calls bindTitle.
 */
package alib.wordcommon.setting.scale.word;

import android.content.Context;

public final class WordFontSizeDialogImpl
        extends WordFontSizeDialog
{

    private WordFontSizeDialogImpl(Context context) {
        super(context);
        context_ = context;
        bindTitle();
    }

    public static WordFontSizeDialogImpl create(Context context) {
        return new WordFontSizeDialogImpl(context);
    }

    private Context context_;

    private void bindTitle() {
    }
}
