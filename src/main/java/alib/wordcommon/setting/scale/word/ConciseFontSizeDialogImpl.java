/*
 * Size dialog for concise text whose only constructor is private. create is the sole way to build
 * one, and it stores the context and calls bindTitle.
 */
package alib.wordcommon.setting.scale.word;

import android.content.Context;

public final class ConciseFontSizeDialogImpl
        extends ConciseFontSizeDialog
{

    private ConciseFontSizeDialogImpl(Context context) {
        super(context);
        context_ = context;
        bindTitle();
    }

    public static ConciseFontSizeDialogImpl create(Context context) {
        return new ConciseFontSizeDialogImpl(context);
    }

    private Context context_;

    private void bindTitle() {
    }
}
