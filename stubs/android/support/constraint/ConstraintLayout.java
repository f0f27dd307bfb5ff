// A small replacement for ConstraintLayout, which no registry serves without its own solver.
// The sources use it only as a ViewGroup; it lays out its children as a RelativeLayout does, so
// layouts place them with RelativeLayout's attributes.
package android.support.constraint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Ignores layout_constraint attributes, unlike ConstraintLayout.
 */
public class ConstraintLayout extends RelativeLayout {
    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
