/*
 * Drag handler that makes a view follow the finger and return to its start. move shifts the view
 * by the touch's distance from the start point, and reset snaps it back at once. animateBack eases
 * that shift, and the stored progress, down to zero over 300 ms. The one running return animation
 * is kept in a field so that cancel, or the next animateBack, can stop it.
 */
package lib.page.core.ng.slider.slidetounlock.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.View;

import lib.page.core.ng.slider.slidetounlock.SlideHandler;
import lib.page.core.ng.slider.slidetounlock.SlideInfo;

public class SlideBackAnimator implements SlideHandler {
	private ValueAnimator animator;

	@Override
	public void move(final SlideInfo info, final View view, float progress, Point touch) {
		// Translation is the raw distance from the start touch, so a touch at (250, 40) with a
		// start of (100, 40) shifts the view 150 px right and 0 px down.
		int xAmount = touch.x - info.getStartX();
		int yAmount = touch.y - info.getStartY();
		view.setTranslationX(xAmount);
		view.setTranslationY(yAmount);
	}

	@Override
	public int reset(final SlideInfo info, final View view) {
		view.setTranslationX(0);
		view.setTranslationY(0);
		view.setAlpha(1f);
		info.setProgress(0);
		
		return 0;
	}

	@Override
	public int fadeIn(final SlideInfo info, final View view) {
		final int duration = 300;
		view.animate().alpha(1f).setDuration(duration).start();
		return duration;
	}

	@Override
	public int animateBack(final SlideInfo info, final View view, final float progress) {
		final int duration = 300;
		// An earlier return animation is cancelled first, so only the new one moves the view and
		// the field holds it.
		cancel();
		animator = new ValueAnimator();
		animator.setDuration(duration);
		animator.setFloatValues(1f, 0f);
		
		final float startX = view.getTranslationX();
		final float startY = view.getTranslationY();
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator anim) {
				// The fraction runs from 0 to 1, so the factor falls from 1 to 0. With a start
				// shift of 120 px and a progress of 0.8, a quarter of the way through gives 90 px
				// and a progress of 0.6.
				float factor = 1 - anim.getAnimatedFraction();
				view.setTranslationX(factor * startX);
				view.setTranslationY(factor * startY);
				info.setProgress(factor * progress);
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Clearing the field when the animation ends lets cancel skip an animator that has
                // already finished.
                animator = null;
            }
        });
		animator.start();
		return duration;
	}

	@Override
	public void cancel() {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
	}
}
