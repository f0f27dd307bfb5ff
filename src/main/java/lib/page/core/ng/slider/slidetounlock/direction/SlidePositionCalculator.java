/*
 * Turns a horizontal drag into a progress value and a clamped position for the sliding child,
 * following the configured direction. Both public methods derive the same two limits from the
 * parent width, the child's start rectangle and the start touch x. calculateOffset returns one
 * shared Point that is overwritten on every call, so callers must read it before calling again.
 */
package lib.page.core.ng.slider.slidetounlock.direction;

import android.graphics.Point;

import lib.page.core.ng.slider.slidetounlock.SlideCalculator;
import lib.page.core.ng.slider.slidetounlock.SlideInfo;

public class SlidePositionCalculator implements SlideCalculator {
    private SlideDirection direction;
    private Point touchPoint = new Point();

    public SlidePositionCalculator() {
        this.direction = SlideDirection.FORWARD;
    }

    public SlidePositionCalculator(SlideDirection direction) {
        this.direction = direction;
    }

    @Override
    public float calculateProgress(SlideInfo info, int touchX, int touchY) {
        // With a parent width of 1000, a child rect from 20 to 120 and a start x of 70, the
        // forward limit is 950. A touch at 510 then gives (510-70)/(950-70) = 0.5. Values fall
        // below 0 or rise above 1 when the touch passes the start or the limit, and a zero
        // denominator gives infinity or NaN rather than an exception.
        int maxOffsetAmount = maxOffset(info);
        int minOffsetAmount =minOffset(info);
        float forwardPercent = (float) (touchX - info.getStartX()) / (float) (maxOffsetAmount - info.getStartX());
        float inversePercent = (float) ( info.getStartX() - touchX) / (float) ( info.getStartX() - minOffsetAmount);
        switch (direction) {
            case FORWARD:
                return forwardPercent;
            case INVERSE:
                return inversePercent;
            default:
                // BOTH uses the forward ratio when the touch is right of the start and the inverse
                // ratio otherwise.
                return forwardPercent > 0 ? forwardPercent : inversePercent;
        }

    }

    @Override
    public boolean isInStartArea(SlideInfo info) {
        return info.getChildStartRect().contains(info.getStartX(), info.getStartY());
    }

    @Override
    public Point calculateOffset(SlideInfo info, float progress, int touchX, int touchY) {
        int maxOffsetAmount = maxOffset(info);
        int minOffsetAmount =minOffset(info);
        switch (direction) {
            case FORWARD:
                // Keeps x between the start and the forward limit, so with the numbers above a
                // touch at 1200 becomes 950 and a touch at 30 becomes 70.
                touchX = touchX > maxOffsetAmount ? maxOffsetAmount : touchX;
                touchX = touchX > info.getStartX() ? touchX : info.getStartX();
                break;
            case INVERSE:
                touchX = touchX < minOffsetAmount ? minOffsetAmount : touchX;
                touchX = touchX < info.getStartX() ? touchX :  info.getStartX();
                break;
            case BOTH:
                break;
            default:
                break;
        }
        // Y is pinned to the start, so the view only moves horizontally; with BOTH, x is left
        // unclamped.
        touchPoint.set(touchX, info.getStartY());
        return touchPoint;
    }

    private int minOffset(SlideInfo info) {
        return info.getStartX() - info.getChildStartRect().left;
    }
    private int maxOffset(SlideInfo info) {
        return info.getParentDimen().width - (info.getChildStartRect().right -  info.getStartX());
    }
}
