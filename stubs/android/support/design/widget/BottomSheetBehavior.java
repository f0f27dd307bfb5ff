// A small replacement for the design library's BottomSheetBehavior, which no registry serves.
// The sheet is a child of a CoordinatorLayout, kept at the bottom: collapsed it shows its peek
// height, expanded all of itself, hidden nothing. A drag moves it; on release it goes to the
// nearest state. State changes jump there without an animation.
package android.support.design.widget;

import android.view.View;

/**
 * Never reports a settling state, unlike the library's class, which passes through STATE_SETTLING
 * while it animates to a new state.
 */
public class BottomSheetBehavior {
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;

    private final CoordinatorLayout parent;
    private final View sheet;
    private int state = STATE_COLLAPSED;
    private boolean hideable;
    private int peekHeight;
    private BottomSheetCallback callback;
    private int currentTop;
    private int dragStartTop;

    BottomSheetBehavior(CoordinatorLayout parent, View sheet) {
        this.parent = parent;
        this.sheet = sheet;
    }

    /**
     * Any child of a CoordinatorLayout gets a behavior, made on first request, unlike the library,
     * which throws IllegalArgumentException when the view's layout params carry no
     * BottomSheetBehavior.
     */
    public static BottomSheetBehavior from(View view) {
        if (!(view.getParent() instanceof CoordinatorLayout)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        return ((CoordinatorLayout) view.getParent()).behaviorOf(view);
    }

    public void setHideable(boolean hideable) {
        this.hideable = hideable;
    }

    public void setPeekHeight(int peekHeight) {
        this.peekHeight = Math.max(0, peekHeight);
        sheet.requestLayout();
    }

    public void setBottomSheetCallback(BottomSheetCallback callback) {
        this.callback = callback;
    }

    public void setState(int state) {
        if (state == this.state || (state == STATE_HIDDEN && !hideable)) {
            return;
        }
        this.state = state;
        if (parent.getHeight() > 0) {
            moveTo(topFor(state));
        }
        if (callback != null) {
            callback.onStateChanged(sheet, state);
        }
    }

    private int topFor(int state) {
        int height = parent.getHeight();
        int expanded = Math.max(0, height - sheet.getHeight());
        if (state == STATE_EXPANDED) {
            return expanded;
        }
        if (state == STATE_HIDDEN) {
            return height;
        }
        return Math.max(height - peekHeight, expanded);
    }

    private void moveTo(int top) {
        sheet.offsetTopAndBottom(top - sheet.getTop());
        currentTop = top;
        if (callback != null) {
            int collapsed = topFor(STATE_COLLAPSED);
            int expanded = topFor(STATE_EXPANDED);
            float offset;
            if (top > collapsed) {
                offset = (float) (collapsed - top) / (parent.getHeight() - collapsed);
            } else {
                offset = collapsed == expanded ? 0f : (float) (collapsed - top) / (collapsed - expanded);
            }
            callback.onSlide(sheet, offset);
        }
    }

    void onLayout() {
        if (state != STATE_DRAGGING) {
            currentTop = topFor(state);
        }
        sheet.offsetTopAndBottom(currentTop - sheet.getTop());
    }

    void drag(int dy) {
        if (state != STATE_DRAGGING) {
            dragStartTop = currentTop;
            state = STATE_DRAGGING;
            if (callback != null) {
                callback.onStateChanged(sheet, STATE_DRAGGING);
            }
        }
        int lowest = hideable ? parent.getHeight() : topFor(STATE_COLLAPSED);
        moveTo(Math.max(topFor(STATE_EXPANDED), Math.min(lowest, dragStartTop + dy)));
    }

    void release() {
        if (state != STATE_DRAGGING) {
            return;
        }
        int collapsed = topFor(STATE_COLLAPSED);
        if (hideable && currentTop > (collapsed + parent.getHeight()) / 2) {
            setState(STATE_HIDDEN);
        } else if (currentTop < (collapsed + topFor(STATE_EXPANDED)) / 2) {
            setState(STATE_EXPANDED);
        } else {
            setState(STATE_COLLAPSED);
        }
    }

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View bottomSheet, int newState);

        public abstract void onSlide(View bottomSheet, float slideOffset);
    }
}
