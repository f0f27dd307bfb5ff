package lib.page.core.ng.slider.slidetounlock;

/**
 * Hears a SlideLayout: a drag starting or ending, its progress from 0 to 1, and a drag released at
 * the end.
 */
public interface OnSlideListener {
    /**
     * Comes after onSlideStateChanged(false), and only when progress reached 1.
     */
    void onSlideDone(SlideLayout view);

    void onSlideStateChanged(SlideLayout view, boolean dragStart);

    void onSlideProgress(SlideLayout view, float progress);
}
