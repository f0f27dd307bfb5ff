/*
 * A plain preference whose row recolors its standard title and summary text views with the theme's
 * setting colors each time it is bound.
 */
package alib.wordcommon.setting;

import alib.wordcommon.ThemeResources;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class CustomPreferences extends Preference {

    public CustomPreferences(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPreferences(Context context) {
        super(context);
    }

    /**
     * Assumes the row layout contains both android.R.id.title and android.R.id.summary; if either
     * is missing, setTextColor fails with a NullPointerException.
     */
    @Override protected void onBindView(View view) {
        super.onBindView(view);

        TextView title = (TextView) view.findViewById(android.R.id.title);
        TextView summary = (TextView) view.findViewById(android.R.id.summary);

        title.setTextColor(ThemeResources.getSettingTitleTextColor());
        summary.setTextColor(ThemeResources.getSettingSummaryTextColor());
    }
}
