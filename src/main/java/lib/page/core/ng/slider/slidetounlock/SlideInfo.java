package lib.page.core.ng.slider.slidetounlock;

import android.graphics.Rect;

/**
 * The state of one drag: where the finger went down, where the dragged child sat at rest, the size
 * of the layout it moves in, and how far it has got (0 at rest, 1 at the end).
 */
public class SlideInfo {

    /** Size of the layout the child moves in. */
    public static class Dimen {
        public int width;
        public int height;
    }

    private int startX;
    private int startY;
    private final Rect childStartRect = new Rect();
    private final Dimen parentDimen = new Dimen();
    private float progress;

    /**
     * Progress is not reset here. It keeps its last value until the next move.
     */
    void start(int startX, int startY, int childLeft, int childTop, int childRight, int childBottom,
               int parentWidth, int parentHeight) {
        this.startX = startX;
        this.startY = startY;
        childStartRect.set(childLeft, childTop, childRight, childBottom);
        parentDimen.width = parentWidth;
        parentDimen.height = parentHeight;
    }

    public int getStartX() {
        return startX;
    }

    public int getStartY() {
        return startY;
    }

    /**
     * The live rect, not a copy: changing it changes this drag's start.
     */
    public Rect getChildStartRect() {
        return childStartRect;
    }

    public Dimen getParentDimen() {
        return parentDimen;
    }

    public float getProgress() {
        return progress;
    }

    /**
     * SlideLayout overrides this to pass each value on to its listeners.
     */
    public void setProgress(float progress) {
        this.progress = progress;
    }
}
