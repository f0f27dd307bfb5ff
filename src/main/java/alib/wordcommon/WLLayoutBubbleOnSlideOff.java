/*
 * Custom LinearLayout that holds a bubble inflated from layout_bubble_on_slide_off and exposes its
 * container, count row and two text views through bubbleViews. The constructors inflate nothing:
 * inflateLayout must be called before bubbleViews or applyTheme is used, or they hit a null.
 * applyTheme only recolours the count text with the theme's main button colour.
 */
package alib.wordcommon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Bubble on SlideOff
 */
public class WLLayoutBubbleOnSlideOff extends LinearLayout {

	private View rootView;
	private Context context;

	public BubbleViews bubbleViews;

	public WLLayoutBubbleOnSlideOff(Context context) {
		this(context, null);
	}

	public WLLayoutBubbleOnSlideOff(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WLLayoutBubbleOnSlideOff(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Inflates with the application context and no parent, then sets wrap-content params here
	 * because no parent supplied any. Calling it again adds a second bubble and replaces
	 * bubbleViews.
	 */
	public void inflateLayout(Context context) {
		this.context = context;

		RelativeLayout rootLayout = (RelativeLayout) LayoutInflater.from(this.context.getApplicationContext()).inflate(R.layout.layout_bubble_on_slide_off, null, false);
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		rootView = rootLayout;
		addView(rootLayout);
		bubbleViews = new BubbleViews(rootView);
	}
	
	public void applyTheme() {
		bubbleViews.todayCountText.setTextColor(ThemeResources.getMainButtonNormalColor());
	}
	
	public class BubbleViews {
		public RelativeLayout container;
		public LinearLayout countLayout;
		public TextView todayText;
		public TextView todayCountText;

		BubbleViews(View inflatedView) {
			container = (RelativeLayout)inflatedView.findViewById(R.id.container);
			countLayout = (LinearLayout) inflatedView.findViewById(R.id.bubble_today_count);
			todayText = (TextView) inflatedView.findViewById(R.id.textview_bubble_today);
			todayCountText = (TextView) inflatedView.findViewById(R.id.textview_bubble_today_count);
		}
	}
	
}
