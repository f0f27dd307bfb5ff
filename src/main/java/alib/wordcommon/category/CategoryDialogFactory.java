/*
 * Builds category dialogs only through the static create method, which passes the context up to
 * the dialog and keeps its own reference.
 */
package alib.wordcommon.category;

import android.content.Context;

public final class CategoryDialogFactory extends CategoryDialog {
    private Context factoryContext;

    private CategoryDialogFactory(Context context) {
        super(context);
        factoryContext = context;
        initialize();
    }

    public static CategoryDialogFactory create(Context context) {
        return new CategoryDialogFactory(context);
    }

    private void initialize() {

    }
}
