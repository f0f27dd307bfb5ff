/*
 * Frame layout that paints a drawable over the areas covered by system windows. The drawable comes
 * from the insetForeground styled attribute. fitSystemWindows stores a copy of the insets, turns
 * drawing on when a drawable exists, requests a redraw and passes the insets to an optional
 * callback. draw then paints the drawable in four strips around the content. The drawable's
 * callback is set only while the view is attached to a window.
 */
package alib.wordcommon.search;

import alib.wordcommon.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScrimInsetsFrameLayout extends FrameLayout {
    /**
     * Null until the first fitSystemWindows call; while it is null, draw paints no scrim.
     */
    private Rect systemInsets;
    /**
     * Reused for every strip, so draw allocates no Rect per frame.
     */
    private Rect scrimBounds = new Rect();
    private Drawable insetForeground;

    private InsetsCallback insetsCallback;

    public ScrimInsetsFrameLayout(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ScrimInsetsView, defStyle, 0);
        if (attributes == null) {
            return;
        }

        this.insetForeground = attributes.getDrawable(R.styleable.ScrimInsetsView_insetForeground);
        attributes.recycle();

        // Drawing stays off until fitSystemWindows supplies insets and a drawable exists.
        setWillNotDraw(true);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // A copy keeps the stored insets independent of the Rect the caller passes in.
        this.systemInsets = new Rect(insets);
        setWillNotDraw(insetForeground == null);
        ViewCompat.postInvalidateOnAnimation(this);
        if(insetsCallback != null) {
            insetsCallback.onInsetsChanged(insets);
        }
        // Returning true marks the insets as consumed, so child views do not receive them.
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        int width = getWidth();
        int height = getHeight();
        if (systemInsets != null && insetForeground != null) {
            int sc = canvas.save();
            // Translating by the scroll offset keeps the strips fixed on screen while the content
            // scrolls; restoreToCount undoes the translation.
            canvas.translate(getScrollX(), getScrollY());

            // Top
            scrimBounds.set(0, 0, width, systemInsets.top);
            insetForeground.setBounds(scrimBounds);
            insetForeground.draw(canvas);

            // Bottom
            scrimBounds.set(0, height - systemInsets.bottom, width, height);
            insetForeground.setBounds(scrimBounds);
            insetForeground.draw(canvas);

            // Left
            scrimBounds.set(0, systemInsets.top, systemInsets.left, height - systemInsets.bottom);
            insetForeground.setBounds(scrimBounds);
            insetForeground.draw(canvas);

            // Right
            scrimBounds.set(width - systemInsets.right, systemInsets.top, width,
                            height - systemInsets.bottom);
            insetForeground.setBounds(scrimBounds);
            insetForeground.draw(canvas);

            canvas.restoreToCount(sc);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (insetForeground != null) {
            // Lets the drawable ask this view to redraw while the view is attached; it is cleared
            // on detach so the drawable keeps no reference to a detached view.
            insetForeground.setCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (insetForeground != null) {
            insetForeground.setCallback(null);
        }
    }

    public void setOnInsetsCallback(InsetsCallback insetsCallback) {
        this.insetsCallback = insetsCallback;
    }

    public static interface InsetsCallback {
        void onInsetsChanged(Rect insets);
    }
}
