// A small replacement for the design library's CoordinatorLayout, which no registry serves.
// It stacks its children as a FrameLayout does, and lets the user drag the children that have a
// BottomSheetBehavior (got with BottomSheetBehavior.from) up and down.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class CoordinatorLayout extends FrameLayout {
    private final Map<View, BottomSheetBehavior> sheets = new HashMap<>();
    private final int touchSlop;
    private BottomSheetBehavior touched;
    private float downY;

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Behaviors come only from BottomSheetBehavior.from, and layout_behavior attributes on
     * children are ignored, unlike the library, which reads them into each child's layout params.
     */
    BottomSheetBehavior behaviorOf(View child) {
        BottomSheetBehavior behavior = sheets.get(child);
        if (behavior == null) {
            behavior = new BottomSheetBehavior(this, child);
            sheets.put(child, behavior);
        }
        return behavior;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (BottomSheetBehavior behavior : sheets.values()) {
            behavior.onLayout();
        }
    }

    private BottomSheetBehavior sheetUnder(float x, float y) {
        for (Map.Entry<View, BottomSheetBehavior> entry : sheets.entrySet()) {
            View sheet = entry.getKey();
            if (sheet.getVisibility() == VISIBLE && x >= sheet.getLeft() && x < sheet.getRight()
                    && y >= sheet.getTop() && y < sheet.getBottom()) {
                return entry.getValue();
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touched = sheetUnder(ev.getX(), ev.getY());
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return touched != null && Math.abs(ev.getY() - downY) > touchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touched = sheetUnder(ev.getX(), ev.getY());
            downY = ev.getY();
            return touched != null;
        }
        if (touched == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            touched.drag((int) (ev.getY() - downY));
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP
                || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            touched.release();
            touched = null;
        }
        return true;
    }
}
