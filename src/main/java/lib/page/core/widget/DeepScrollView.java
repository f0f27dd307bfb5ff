/*
 * ScrollView that can smooth-scroll any nested descendant into view. It adds up the view's left
 * and top offsets through each parent up to this scroll view and builds the view's rectangle from
 * that sum. It then scrolls by the vertical delta that ScrollView computes to show that rectangle.
 * The view must be a descendant that has already been laid out.
 */
package lib.page.core.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ScrollView;

public class DeepScrollView extends ScrollView {
    public DeepScrollView(Context context) {
        super(context);
    }

    public DeepScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeepScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DeepScrollView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public void scrollToView(final View view) {
        Point point = new Point();
        accumulateOffset(view.getParent(), view, point);
        smoothScrollBy(0, computeScrollDeltaToGetChildRectOnScreen(
                new Rect(point.x, point.y, point.x + view.getWidth(), point.y + view.getHeight())));
    }

    /**
     * Posting with a delay lets layout finish first, since the offsets come from the views'
     * laid-out positions.
     */
    public void scrollToViewDelayed(final View view, long delayMills) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToView(view);
            }
        }, delayMills);
    }

    /**
     * Recurses upward, adding each level's position; a view at top 30 inside a child at top 0
     * gives y = 30.
     */
    private void accumulateOffset(ViewParent parent, View view, Point point) {
        ViewGroup viewGroup = (ViewGroup) parent;
        point.x += view.getLeft();
        point.y += view.getTop();
        if (viewGroup == this) {
            return;
        }
        accumulateOffset(viewGroup.getParent(), viewGroup, point);
    }
}
