package alib.wordcommon.search.history;

import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bar under the search history: a divider and the note that says what the list holds. The
 * delete-all button is the drawer's own view, bound before init runs.
 */
public class WLLayoutFooterSearchHistory extends LinearLayout {

    public WLLayoutFooterSearchHistory(Context context) {
        this(context, null);
    }

    public WLLayoutFooterSearchHistory(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WLLayoutFooterSearchHistory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each call inflates and adds another footer at index 0, so this is meant to run once per
     * view.
     */
    public void init(Context context) {
        // Inflated without a parent, so the root's layout params from XML are dropped and the next
        // line supplies them.
        View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.layout_footer_search_history, null, false);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Put first, so a delete button placed inside this view in the drawer's layout stays after it.
        addView(view, 0);

        // Colours are read from the theme at init time only; a later theme change does not repaint
        // this footer.
        view.findViewById(R.id.view_footer_history_divider).setBackgroundColor(ThemeResources.getListDividerColor());
        ((TextView) view.findViewById(R.id.text_footer_history)).setTextColor(ThemeResources.getSubTextColor());
    }
}
