package lib.page.core.ng.slider.slidetounlock;

import android.graphics.Point;

/**
 * Turns a touch position into slide progress and the point the dragged view may move to.
 */
public interface SlideCalculator {
    /**
     * May go outside 0 to 1. SlideLayout clamps it.
     */
    float calculateProgress(SlideInfo info, int touchX, int touchY);

    boolean isInStartArea(SlideInfo info);

    Point calculateOffset(SlideInfo info, float progress, int touchX, int touchY);
}
