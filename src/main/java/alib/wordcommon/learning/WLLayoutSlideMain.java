/*
 * Builds the learning screen's bottom bar: a previous button, a slide-to-confirm slider labelled
 * OK, and a next button. setup inflates the bar, collects its views into NavigatorViews, styles
 * the slider and forwards taps and slide events to an optional NavigatorListener. applyTheme and
 * applyBoardTheme then swap drawables for the light, dark or board look. Both read navigator,
 * which exists only after setup, so setup must run first. The slide style passed to setup decides
 * which thumb drawables are used when the slide changes.
 */
package alib.wordcommon.learning;

import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;
import alib.wordcommon.util.DisplayUtils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.page.core.app.util.FontUtils;
import lib.page.core.ng.slider.NGLayoutSlider;
import lib.page.core.ng.slider.slidetounlock.OnSlideListener;
import lib.page.core.ng.slider.slidetounlock.SlideLayout;

public class WLLayoutSlideMain extends LinearLayout {
    /**
     * Only the values 1 and 2 are handled in onSlideChanged. Any other value leaves the thumb
     * background unchanged.
     */
    private int slideStyle;
    private Context context;
    private View navigatorView;

    /**
     * Null until setup runs.
     */
    public NavigatorViews navigator;

    /**
     * All constructors chain to the three-argument one. The bar adds no children until setup is
     * called.
     */
    public WLLayoutSlideMain(Context context) {
        this(context, null);
    }
    public WLLayoutSlideMain(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public WLLayoutSlideMain(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setup(Context context, final int slideStyle, final NavigatorListener listener) {
        // context must be stored before NavigatorViews is built, because setupSlider reads it when
        // converting sizes and creating views.
        this.context = context;
        this.slideStyle = slideStyle;
        // Inflating with a null root drops the layout's own root params, so explicit match-parent
        // params are supplied next.
        RelativeLayout navigatorLayout =
                (RelativeLayout) LayoutInflater.from(this.context.getApplicationContext())
                        .inflate(R.layout.layout_learning_navigator, null, false);
        navigatorLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        navigatorView = navigatorLayout;
        addView(navigatorView);
        this.navigator = new NavigatorViews(navigatorView);

        this.navigator.prevContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the previous, next and slide events are simply ignored.
                if(listener != null) listener.onPrevClicked();
            }
        });
        // The empty listener still makes the buffer clickable. Taps there are consumed and never
        // reach the views behind it.
        this.navigator.prevBufferContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dummy
            }
        });

        this.navigator.slider.setSlideCallback(new NGLayoutSlider.SlideCallback() {
            @Override
            public void onSlideUnlocked() {
                if(listener != null) listener.onSlideUnlocked();
            }
            @Override
            public void onSlideChanged(boolean isMainSlide) {
                // The listener is told first, then the thumb background is swapped for the new
                // slide state.
                if(listener != null) listener.onSlideChanged(isMainSlide);

                switch(WLLayoutSlideMain.this.slideStyle) {
                    case 1:
                        // The main slide uses the "pre" drawable variants and the other state uses
                        // the regular ones. Style 1 takes them from ThemeResources, style 2 from
                        // the fixed board selectors.
                        int background = isMainSlide ? ThemeResources.getMainSlideRoundedPreBackgroundDrawable()
                                : ThemeResources.getMainSlideRoundedBackgroundDrawable();
                        WLLayoutSlideMain.this.navigator.slider.viewHolder.thumb.setBackgroundResource(background);
                        // Button Background
                        break;
                    case 2:
                        int resId = isMainSlide ? R.drawable.selector_main_slide_rounded_background_pre_board
                                : R.drawable.selector_main_slide_rounded_background_board;
                        WLLayoutSlideMain.this.navigator.slider.viewHolder.thumb.setBackgroundResource(resId);
                        // Button Background
                        break;
                }
            }
        });

        this.navigator.nextContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) listener.onNextClicked();
            }
        });
    }

    /**
     * The guide arrow is shown again here, and the thumb is reset to the regular rounded
     * background whatever the current slide state is.
     */
    public void applyTheme() {
        this.navigator.guideImage.setVisibility(View.VISIBLE);

        if(ThemeResources.isDarkTheme()) {
            this.navigator.slider.viewHolder.backgroundArea.setBackgroundResource(R.drawable.selector_main_slide_background_area_black);
            this.navigator.prevImage.setImageResource(R.drawable.selector_main_bottom_prev_bk);
            this.navigator.nextImage.setImageResource(R.drawable.selector_main_bottom_next_bk);
            this.navigator.guideImage.setImageResource(R.drawable.slide_guide_bk);
        } else {
            this.navigator.slider.viewHolder.backgroundArea.setBackgroundResource(R.drawable.selector_main_slide_background_area_light);
            this.navigator.prevImage.setImageResource(R.drawable.selector_main_bottom_prev);
            this.navigator.nextImage.setImageResource(R.drawable.selector_main_bottom_next);
            this.navigator.guideImage.setImageResource(R.drawable.slide_guide_lit);
        }

        int resId = ThemeResources.getMainSlideRoundedBackgroundDrawable();
        this.navigator.slider.viewHolder.thumb.setBackgroundResource(resId);
    }
    /**
     * Board look: the guide arrow is hidden and the dark arrows are used whatever the theme. The
     * OK label takes the theme's normal button colour instead of the white set in setupSlider.
     */
    public void applyBoardTheme() {
        this.navigator.guideImage.setVisibility(View.GONE);


        this.navigator.prevImage.setImageResource(R.drawable.selector_main_bottom_prev_bk);
        this.navigator.nextImage.setImageResource(R.drawable.selector_main_bottom_next_bk);

        this.navigator.slider.viewHolder.backgroundArea.setBackgroundResource(R.drawable.selector_main_slide_background_area_board);
        this.navigator.slider.viewHolder.thumb.setBackgroundResource(R.drawable.selector_main_slide_rounded_background_board);
        this.navigator.okLabel.setTextColor(ThemeResources.getMainButtonNormalColor());
    }

    /**
     * Inner class: it reads the outer context and getContext. Most views are found in the inflated
     * layout, but guideImage and okLabel are created in code by setupSlider.
     */
    class NavigatorViews {
        LinearLayout navigatorContainer;
        LinearLayout prevContainer;
        RelativeLayout prevButton;
        ImageView prevImage;
        FrameLayout prevBufferContainer;
        NGLayoutSlider slider;
        LinearLayout nextContainer;
        RelativeLayout nextButton;
        ImageView nextImage;
        TextView okLabel;
        ImageView guideImage;

        NavigatorViews(View view) {
            navigatorContainer = (LinearLayout) view.findViewById(R.id.container_navigator);
            prevContainer = (LinearLayout) view.findViewById(R.id.container_button_prev);
            prevButton = (RelativeLayout) view.findViewById(R.id.button_prev);
            prevImage = (ImageView) view.findViewById(R.id.imageview_button_prev);
            prevBufferContainer = (FrameLayout) view.findViewById(R.id.container_button_prev_right_buffer);
            slider = (NGLayoutSlider) view.findViewById(R.id.button_slide);
            // init runs before setupSlider, which works entirely through the slider's viewHolder.
            slider.init(getContext());
            nextContainer = (LinearLayout) view.findViewById(R.id.container_button_next);
            nextButton = (RelativeLayout) view.findViewById(R.id.button_next);
            nextImage = (ImageView) view.findViewById(R.id.imageview_button_next);
            setupSlider();
        }

        private void setupSlider() {
            // Thumb width and bar height are given in dp and converted by DisplayUtils.dpToPx
            // before they are applied to the layout params.
            int slideWidth = DisplayUtils.dpToPx(context, 120);
            int slideHeight = DisplayUtils.dpToPx(context, 48);

            slider.viewHolder.backgroundArea.setMinimumHeight(slideHeight);
            slider.viewHolder.backgroundArea.getLayoutParams().height = slideHeight;

            slider.viewHolder.thumb.getLayoutParams().width = slideWidth;
            slider.viewHolder.thumb.getLayoutParams().height = slideHeight;

            // Both backgrounds start transparent. Visible drawables come later from applyTheme,
            // applyBoardTheme or a slide change.
            slider.viewHolder.slideLayout.setBackgroundColor(Color.TRANSPARENT);
            slider.viewHolder.thumb.setBackgroundColor(Color.TRANSPARENT);


            RelativeLayout container = new RelativeLayout(context);
            container.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            ));
            container.setGravity(Gravity.CENTER_VERTICAL);
            // 슬라이드화살표
            guideImage = new ImageView(context);
            // The guide arrow sits at the right edge of the track, 13 dp in from it, vertically
            // centred by the container's gravity.
            RelativeLayout.LayoutParams guideParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            guideParams.rightMargin = DisplayUtils.dpToPx(context, 13);
            guideParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            guideImage.setLayoutParams(guideParams);
            guideImage.setImageResource(R.drawable.slide_guide_lit);
            container.addView(guideImage);
            // OK 표시
            RelativeLayout.LayoutParams okLabelParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            okLabelParams.bottomMargin = DisplayUtils.dpToPx(context, 2);
            okLabel = new TextView(context);
            okLabel.setText("OK");
            okLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            okLabel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            okLabel.setTextColor(Color.WHITE);
            FontUtils.applyFont(okLabel, "font/Quicksand-Bold.ttf");
            okLabel.setLayoutParams(okLabelParams);
            // The OK label lives inside the thumb so it moves with it. The thumb image is cleared
            // with resource 0, so only the label shows.
            slider.viewHolder.thumb.addView(okLabel);
            slider.viewHolder.thumbImage.setImageResource(0);

            // Index 0 makes the guide container the first child of the track, so it is drawn
            // beneath the views added before it.
            slider.viewHolder.backgroundArea.addView(container, 0);
            slider.viewHolder.slideLayout.setOnSlideListener(new OnSlideListener() {
                @Override
                public void onSlideDone(SlideLayout view) {
                }

                @Override
                public void onSlideStateChanged(SlideLayout view, boolean dragStart) {
                }

                @Override
                public void onSlideProgress(SlideLayout view, float move) {
                    // The arrow fades as the thumb moves: move 0 gives alpha 1, 0.25 gives 0.5 and
                    // 0.5 gives 0.
                    guideImage.setAlpha(1.0f - (move * 2.0f));
                }
            });
        }
    }

    /**
     * setup forwards to these callbacks after a null check, so passing no listener is allowed.
     */
    public interface NavigatorListener {
        void onPrevClicked();
        void onSlideUnlocked();
        void onSlideChanged(boolean isMainSlide);
        void onNextClicked();
    }
}
