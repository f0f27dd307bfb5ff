/*
 * Wraps a slide control in a LinearLayout for the quiz-off screen. setup inflates the slider
 * layout and builds a SliderHolder, which sizes the track and thumb. It also registers a callback
 * that forwards unlock and open or close events to an optional SlideListener and swaps the thumb
 * background by theme and open state. updateStyle resets the icon and the closed-state
 * backgrounds. setup must run before updateStyle, because sliderHolder stays null until then.
 */
package alib.wordcommon.quiz;

import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;
import alib.wordcommon.util.DisplayUtils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import lib.page.core.ng.slider.NGLayoutSlider;
import lib.page.core.ng.slider.slidetounlock.OnSlideListener;
import lib.page.core.ng.slider.slidetounlock.SlideLayout;

public class WLLayoutSliderQuizOff extends LinearLayout {

    private View contentView;
    private Context context;
    /**
     * Null until setup has run.
     */
    public SliderHolder sliderHolder;

    public WLLayoutSliderQuizOff(Context context) {
        this(context, null);
    }

    public WLLayoutSliderQuizOff(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WLLayoutSliderQuizOff(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setup(final Context context, final SlideListener listener) {
        // Assigned before SliderHolder is built, because configure reads this field for its
        // dp-to-pixel conversions.
        this.context = context;

        LayoutInflater inflate = LayoutInflater.from(this.context.getApplicationContext());
        // There is no parent at inflation, so the layout params are set explicitly to fill this
        // view before it is added.
        RelativeLayout view = (RelativeLayout) inflate.inflate(R.layout.layout_slider_quiz_off, null, false);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParam);

        this.contentView = view;
        addView(this.contentView);

        sliderHolder = new SliderHolder(this.contentView);
        sliderHolder.slider.setSlideCallback(new NGLayoutSlider.SlideCallback() {
            @Override
            public void onSlideUnlocked() {
                // The listener may be null. The restyling below still runs either way.
                if (listener != null) {
                    listener.onSlideUnlocked();
                }
            }

            @Override
            public void onSlideChanged(boolean isPanelOpen) {
                if (listener != null) {
                    listener.onSlideChanged(isPanelOpen);
                }

                // Four drawables are possible: black or light theme, each in a pressed-look
                // variant while the panel is open.
                if (ThemeResources.isDarkTheme()) {
                    sliderHolder.slider.viewHolder.thumb.setBackgroundResource(
                            isPanelOpen ? R.drawable.selector_quiz_slider_button_background_pre_black : R.drawable.selector_quiz_slider_button_background_black);
                } else {
                    sliderHolder.slider.viewHolder.thumb.setBackgroundResource(
                            isPanelOpen ? R.drawable.selector_quiz_slider_button_background_pre_light : R.drawable.selector_quiz_slider_button_background_light);
                }
            }
        });
    }

    /**
     * Resets the button to its closed-state background, matching what onSlideChanged sets when the
     * panel closes.
     */
    public void updateStyle() {
        // Set the icon
        sliderHolder.slider.viewHolder.thumbImage.setImageResource(R.drawable.quiz_close_icon);

        // Unlike onSlideChanged, this also sets the track background.
        if (ThemeResources.isDarkTheme()) {
            sliderHolder.slider.viewHolder.thumb.setBackgroundResource(R.drawable.selector_quiz_slider_button_background_black);
            sliderHolder.slider.viewHolder.backgroundArea.setBackgroundResource(R.drawable.selector_quiz_slide_rounded_background_black);

        } else {
            sliderHolder.slider.viewHolder.thumb.setBackgroundResource(R.drawable.selector_quiz_slider_button_background_light);
            sliderHolder.slider.viewHolder.backgroundArea.setBackgroundResource(R.drawable.selector_quiz_slide_rounded_background_light);
        }
    }

    class SliderHolder {
        RelativeLayout container;
        NGLayoutSlider slider;

        SliderHolder(View view) {
            container = (RelativeLayout) view.findViewById(R.id.container);
            slider = (NGLayoutSlider) view.findViewById(R.id.button_slide);
            // configure, which works on slider.viewHolder, runs after init.
            slider.init(getContext());

            configure();
        }

        private void configure() {
            // Fixed sizes of 68 by 48 dp, converted to pixels for the thumb and 48 dp for the
            // track height.
            int btnWidth = DisplayUtils.dpToPx(context, 68);
            int btnHeight = DisplayUtils.dpToPx(context, 48);

            slider.viewHolder.backgroundArea.setMinimumHeight(btnHeight);
            // Both the minimum height and the layout height are set. requestLayout below makes the
            // changed params take effect.
            slider.viewHolder.backgroundArea.getLayoutParams().height = btnHeight;

            slider.viewHolder.thumb.getLayoutParams().width = btnWidth;
            slider.viewHolder.thumb.getLayoutParams().height = btnHeight;

            slider.requestLayout();

            // Transparent, letting the theme drawables set later show through.
            slider.viewHolder.slideLayout.setBackgroundColor(Color.TRANSPARENT);
            slider.viewHolder.thumb.setBackgroundColor(Color.TRANSPARENT);

            // All three handlers are empty, so slideLayout events cause nothing here; behaviour
            // comes from the SlideCallback set in setup.
            slider.viewHolder.slideLayout.setOnSlideListener(new OnSlideListener() {
                @Override
                public void onSlideProgress(SlideLayout layout, float percent) {
                }

                @Override
                public void onSlideStateChanged(SlideLayout layout, boolean isMenuOpen) {
                }

                @Override
                public void onSlideDone(SlideLayout layout) {
                }
            });
        }
    }

    /**
     * Implemented by the screen that calls setup; isOpened carries the panel's open state from
     * onSlideChanged.
     */
    public interface SlideListener {
        void onSlideUnlocked();

        void onSlideChanged(boolean isOpened);
    }
}
