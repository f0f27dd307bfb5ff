package lib.page.core.ng.slider.slidetounlock;

import android.graphics.Point;
import android.view.View;

/**
 * Moves the dragged view. The int methods return how long their animation runs, in ms.
 */
public interface SlideHandler {
    void move(SlideInfo info, View view, float progress, Point touch);

    int reset(SlideInfo info, View view);

    int fadeIn(SlideInfo info, View view);

    int animateBack(SlideInfo info, View view, float progress);

    /**
     * Stops any running animation so a new drag can take over the view.
     */
    void cancel();
}
