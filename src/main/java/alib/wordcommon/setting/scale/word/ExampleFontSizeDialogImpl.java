/*
 * Example-size dialog with a private constructor. Instances come only from create, which passes
 * the context to the parent, keeps it in context_ and calls bindTitle.
 */
package alib.wordcommon.setting.scale.word;

import android.content.Context;

public final class ExampleFontSizeDialogImpl
        extends ExampleFontSizeDialog
{

    private ExampleFontSizeDialogImpl(Context context) {
        super(context);
        context_ = context;
        bindTitle();
    }

    public static ExampleFontSizeDialogImpl create(Context context) {
        return new ExampleFontSizeDialogImpl(context);
    }

    private Context context_;

    private void bindTitle() {
    }
}
