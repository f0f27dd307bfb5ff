/*
 * When setContext is called, inflates the theme-icon layout into this FrameLayout and keeps its
 * image view. setThemeName then sets that image to the drawable for a theme name. Because the
 * image view is null before setContext, calling setThemeName first throws a NullPointerException.
 */
package alib.wordcommon.setting;

import alib.wordcommon.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The colour circle of one theme in the theme list. setContext must be called before
 * setThemeName.
 */
public class WLLayoutSettingThemeIcon extends FrameLayout {

	private Context context;
	private ImageView iconImage;

	public WLLayoutSettingThemeIcon(Context context) {
		this(context, null);
	}

	public WLLayoutSettingThemeIcon(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WLLayoutSettingThemeIcon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setContext(Context context) {
		this.context = context;

		// Inflated with the application context and no parent, so the layout params are set by
		// hand below. Each call to setContext adds another copy of the layout.
		View view = LayoutInflater.from(this.context.getApplicationContext()).inflate(R.layout.layout_setting_theme_icon, null, false);
		view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(view);

		iconImage = (ImageView) view.findViewById(R.id.imageview_theme_icon);
	}

	/**
	 * Shows the circle of the named theme, not of the current one; an unknown name shows ntheme_1.
	 */
	public void setThemeName(String theme) {
		// colortheme_1 is the fallback. Names must match exactly, so "NTHEME_2" or "ntheme_2 "
		// keeps the fallback. A null name throws.
		int id = R.drawable.colortheme_1;
		// For example, "ntheme_10" fails the ntheme_2 through ntheme_9 tests, because
		// contentEquals compares whole strings, and reaches colortheme_10.
		if (theme.contentEquals("ntheme_2")) id = R.drawable.colortheme_2;
		else if (theme.contentEquals("ntheme_3")) id = R.drawable.colortheme_3;
		else if (theme.contentEquals("ntheme_4")) id = R.drawable.colortheme_4;
		else if (theme.contentEquals("ntheme_5")) id = R.drawable.colortheme_5;
		else if (theme.contentEquals("ntheme_6")) id = R.drawable.colortheme_6;
		else if (theme.contentEquals("ntheme_7")) id = R.drawable.colortheme_7;
		else if (theme.contentEquals("ntheme_8")) id = R.drawable.colortheme_8;
		else if (theme.contentEquals("ntheme_9")) id = R.drawable.colortheme_9;
		else if (theme.contentEquals("ntheme_10")) id = R.drawable.colortheme_10;
		else if (theme.contentEquals("ntheme_11")) id = R.drawable.colortheme_11;
		else if (theme.contentEquals("ntheme_12")) id = R.drawable.colortheme_12;
		iconImage.setImageResource(id);
	}
}
