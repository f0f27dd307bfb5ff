package alib.wordcommon.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * The search field of the drawer: one line whose keyboard action is "search"; the drawer suggests
 * words as it is typed into.
 */
public class AutoCompleteView extends EditText {

    public AutoCompleteView(Context context) {
        // Chained with editTextStyle, so a view made in code looks like a plain EditText.
        this(context, null);
    }

    public AutoCompleteView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public AutoCompleteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Required for the search action, because a multi-line field shows Enter in its place.
        setSingleLine(true);
        // The drawer runs the full search on this action.
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }
}
