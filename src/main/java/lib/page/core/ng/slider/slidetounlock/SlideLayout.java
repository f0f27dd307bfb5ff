package lib.page.core.ng.slider.slidetounlock;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import lib.page.core.ng.slider.slidetounlock.animation.SlideBackAnimator;
import lib.page.core.ng.slider.slidetounlock.direction.SlidePositionCalculator;

/**
 * A layout whose first child can be dragged forward from where it rests. Let go at the end, the
 * slide is done and the child fades in again at its start; let go before, it slides back.
 */
public class SlideLayout extends FrameLayout {
    private final SlideCalculator calculator = new SlidePositionCalculator();
    private final SlideHandler handler = new SlideBackAnimator();
    private final List<OnSlideListener> listeners = new ArrayList<>();
    private final SlideInfo info = new SlideInfo() {
        @Override
        public void setProgress(float progress) {
            super.setProgress(progress);
            // The handler sets the progress while it animates back, so listeners follow that too.
            for (OnSlideListener listener : new ArrayList<>(listeners)) {
                listener.onSlideProgress(SlideLayout.this, progress);
            }
        }
    };
    private boolean dragging;

    public SlideLayout(Context context) {
        this(context, null);
    }

    public SlideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Listeners are kept in the order they are set, and each one set stays: the slider that holds
     * this layout sets its own before the screen sets another.
     */
    public void setOnSlideListener(OnSlideListener listener) {
        // Nothing removes a listener. One set twice is called twice.
        listeners.add(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Taken from the child as soon as the finger lands on it, so the child never eats the drag.
        return event.getActionMasked() == MotionEvent.ACTION_DOWN && startDrag(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down already taken by onInterceptTouchEvent arrives here with dragging set, so
                // the drag is not started twice.
                return dragging || startDrag(event);
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveTo((int) event.getX(), (int) event.getY());
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // A cancel ends the drag at the last moved position.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        moveTo((int) event.getX(), (int) event.getY());
                    }
                    endDrag();
                }
                // Up and cancel are always consumed, drag or not.
                return true;
        }
        return dragging;
    }

    private boolean startDrag(MotionEvent event) {
        // With no child there is nothing to drag.
        if (getChildCount() == 0) {
            return false;
        }
        View child = getChildAt(0);
        // The start rect is the child's place at rest, whatever translation is left from before.
        info.start((int) event.getX(), (int) event.getY(),
                child.getLeft(), child.getTop(), child.getRight(), child.getBottom(),
                getWidth(), getHeight());
        // Touches outside the start area stay with the child and the parents.
        if (!calculator.isInStartArea(info)) {
            return false;
        }
        // A drag taken up again stops the child sliding back; it then follows the finger.
        handler.cancel();
        dragging = true;
        if (getParent() != null) {
            // Parents such as scroll views cannot take the gesture once the drag has begun.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Iterating a copy lets a listener add listeners without ConcurrentModificationException.
        for (OnSlideListener listener : new ArrayList<>(listeners)) {
            listener.onSlideStateChanged(this, true);
        }
        return true;
    }

    private void moveTo(int x, int y) {
        float progress = calculator.calculateProgress(info, x, y);
        // The offset stops at both ends, so the progress shown stops there as well.
        progress = Math.max(0f, Math.min(1f, progress));
        Point offset = calculator.calculateOffset(info, progress, x, y);
        // The child moves before progress is published, so listeners see it in place.
        handler.move(info, getChildAt(0), progress, offset);
        info.setProgress(progress);
    }

    private void endDrag() {
        dragging = false;
        View child = getChildAt(0);
        // Only a drag that reached the clamped end, exactly 1, counts as done.
        boolean done = info.getProgress() >= 1f;
        for (OnSlideListener listener : new ArrayList<>(listeners)) {
            listener.onSlideStateChanged(this, false);
        }
        if (done) {
            for (OnSlideListener listener : new ArrayList<>(listeners)) {
                listener.onSlideDone(this);
            }
            handler.reset(info, child);
            // Alpha is set to 0 after reset so fadeIn starts from fully transparent.
            child.setAlpha(0f);
            handler.fadeIn(info, child);
        } else {
            // Slides back from wherever it was let go.
            handler.animateBack(info, child, info.getProgress());
        }
    }
}
