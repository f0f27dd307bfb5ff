/*
 * Base dialog that uses a full-screen translucent, title-less theme and dims the content behind it
 * to 80%. The dim flag and amount are set through a new LayoutParams passed to the window.
 */
package alib.wordcommon;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

public class BaseDialog extends Dialog {
    protected Context context;

    public BaseDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.8f;
        getWindow().setAttributes(lpWindow);
    }
}
