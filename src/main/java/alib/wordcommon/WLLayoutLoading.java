/*
 * Full-size loading overlay. inflateLayout inflates layout_loading into this RelativeLayout and
 * caches its container and image in loadingViews, and applyTheme then picks a dark or light
 * background and loading image. inflateLayout has to run before applyTheme or any use of
 * loadingViews.
 */
package alib.wordcommon;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class WLLayoutLoading extends RelativeLayout {

	private View rootView;
	private Context context;

	public LoadingViews loadingViews;

	public WLLayoutLoading(Context context) {
		this(context, null);
	}

	public WLLayoutLoading(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WLLayoutLoading(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void inflateLayout(Context context) {
		this.context = context;

		// Inflated with the application context and no parent, so match-parent params are set here
		// to make it fill this layout.
		RelativeLayout rootLayout = (RelativeLayout) LayoutInflater.from(this.context.getApplicationContext()).inflate(R.layout.layout_loading, null, false);
		rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		rootView = rootLayout;
		addView(rootLayout);

		loadingViews = new LoadingViews(rootView);
	}
	
	public void applyTheme() {
		if(ThemeResources.isDarkTheme()) {
			loadingViews.container.setBackgroundColor(Color.parseColor("#212121"));
			loadingViews.loadingImage.setImageResource(R.drawable.loading_bk);
		} else {
			loadingViews.container.setBackgroundColor(Color.parseColor("#f5f5f5"));
			loadingViews.loadingImage.setImageResource(R.drawable.loading_lit);
		}

	}


	public class LoadingViews {
		public RelativeLayout container;
		public ImageView loadingImage;

		/**
		 * Holds view references found once in the inflated layout; a field stays null if its id is
		 * absent there.
		 */
		LoadingViews(View inflatedView) {
			this.container = (RelativeLayout)inflatedView.findViewById(R.id.container);
			this.loadingImage = (ImageView)inflatedView.findViewById(R.id.container_layout_loading_imageview_loading_in_main);
		}
	}
}
