/*
 * A preference category header that, on each bind, applies a bundled bold font to its title. It
 * also colors the title and the R.id.setting_category layout for the light or dark theme. The
 * public variant field picks between two background shades within each theme.
 */
package alib.wordcommon.setting;

import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;
import lib.page.core.app.util.FontUtils;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PreferenceCategoryCustom extends PreferenceCategory {

    /**
     * The value 1 selects one background shade; every other value, including the default 0,
     * selects the other.
     */
    public int variant;
    private LinearLayout categoryLayout;
    private TextView titleView;

    public PreferenceCategoryCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PreferenceCategoryCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreferenceCategoryCustom(Context context) {
        super(context);
    }

    @Override protected void onBindView(View view) {
        super.onBindView(view);

        // Both views are cached here so that applyTheme can recolor them later without a new bind.
        categoryLayout = (LinearLayout) view.findViewById(R.id.setting_category);
        titleView = (TextView) view.findViewById(android.R.id.title);

        FontUtils.applyFont(titleView, "font/Quicksand-Bold.ttf");

        applyTheme();
    }

    /**
     * Uses the views cached by onBindView, so a call before the first bind fails on null fields;
     * after a theme switch it can be called again to recolor the bound row.
     */
    public void applyTheme() {
        if (ThemeResources.isDarkTheme()) {
            titleView.setTextColor(Color.parseColor("#7e7e7e"));
            if (variant == 1) {
                categoryLayout.setBackgroundColor(Color.parseColor("#212121"));
            } else {
                categoryLayout.setBackgroundColor(Color.parseColor("#353535"));
            }
        } else {
            titleView.setTextColor(Color.parseColor("#4a4a4a"));
            if (variant == 1) {
                categoryLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));
            } else {
                categoryLayout.setBackgroundColor(Color.parseColor("#e7e7e7"));
            }
        }
    }
}
