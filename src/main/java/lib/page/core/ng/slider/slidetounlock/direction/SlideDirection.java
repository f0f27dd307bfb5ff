package lib.page.core.ng.slider.slidetounlock.direction;

/**
 * Which way a slide counts as progress. The default calculator uses FORWARD.
 */
public enum SlideDirection {

    /**
     * from left to right
     */
    FORWARD,
    /**
     * from right to left
     */
    INVERSE,

    /**
     * any direction
     */
    BOTH
}
