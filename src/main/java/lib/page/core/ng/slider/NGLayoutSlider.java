package lib.page.core.ng.slider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import lib.page.core.R;
import lib.page.core.ng.slider.slidetounlock.OnSlideListener;
import lib.page.core.ng.slider.slidetounlock.SlideLayout;

/**
 * A slide-to-unlock bar: a thumb on a track that the user drags to the end. init must be called
 * before viewHolder is read; it stays null until then.
 */
public class NGLayoutSlider extends RelativeLayout {

    public ViewHolder viewHolder;
    private SlideCallback slideCallback;

    public NGLayoutSlider(Context context) {
        this(context, null);
    }

    public NGLayoutSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NGLayoutSlider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init(Context context) {
        // Inflated with the application context, so the activity's theme does not apply to it.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(context.getApplicationContext())
                .inflate(R.layout.layout_ng_slider, null, false);
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Each call adds another copy of the layout and points viewHolder at the new one.
        addView(view);

        viewHolder = new ViewHolder(view);
        // Set before any other listener, so screens hear the slide after this slider does.
        viewHolder.slideLayout.setOnSlideListener(new OnSlideListener() {
            @Override
            public void onSlideDone(SlideLayout layout) {
                // The callback is read at each event, so it may be set before or after init.
                if (slideCallback != null) slideCallback.onSlideUnlocked();
            }

            @Override
            public void onSlideStateChanged(SlideLayout layout, boolean dragStart) {
                if (slideCallback != null) slideCallback.onSlideChanged(dragStart);
            }

            @Override
            public void onSlideProgress(SlideLayout layout, float progress) {
            }
        });
    }

    public void setSlideCallback(SlideCallback slideCallback) {
        this.slideCallback = slideCallback;
    }

    public class ViewHolder {
        /** The track, behind the thumb. */
        public RelativeLayout backgroundArea;
        public SlideLayout slideLayout;
        public RelativeLayout thumb;
        public ImageView thumbImage;

        ViewHolder(View view) {
            // Each id must be in layout_ng_slider. A missing one leaves its field null.
            backgroundArea = (RelativeLayout) view.findViewById(R.id.slider_background_area);
            slideLayout = (SlideLayout) view.findViewById(R.id.slider_slide_layout);
            thumb = (RelativeLayout) view.findViewById(R.id.slider_thumb);
            thumbImage = (ImageView) view.findViewById(R.id.slider_thumb_image);
        }
    }

    /**
     * onSlideChanged is true while the thumb is held and false when it is let go; onSlideUnlocked
     * follows when it was let go at the end.
     */
    public interface SlideCallback {
        void onSlideUnlocked();

        void onSlideChanged(boolean dragging);
    }
}
