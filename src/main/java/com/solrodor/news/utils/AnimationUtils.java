/*
 * Static helpers that animate Views: popping them in and out by scale, and fading them in from or
 * out to a vertical offset. Interpolators are created lazily and cached in static fields, so
 * animations share one instance of each kind. popIn and popOut use defaultDuration, while the fade
 * helpers use a fixed 500 ms with the custom interpolator. Each helper sets the view's starting
 * alpha, scale or translation itself before animating, so callers need not prepare the view.
 */
package com.solrodor.news.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import interpolation.CustomInterpolator;

import util.ActivityHelper;

public class AnimationUtils {

	/**
	 * Filled on first use by the matching getter, which returns the same instance on every later
	 * call.
	 */
	private static Interpolator linearInterpolator, accelerateInterpolator, decelerateInterpolator, overshootInterpolator, customInterpolator;

	/**
	 * Duration in milliseconds for popIn and popOut only; it is public and mutable, so changing it
	 * affects every later pop.
	 */
	public static int defaultDuration = 200;

	public static Interpolator getAccelerateInterpolator() {
		if (accelerateInterpolator == null) {
			accelerateInterpolator = new AccelerateInterpolator();
		}
		return accelerateInterpolator;
	}

	public static Interpolator getDecelerateInterpolator() {
		if (decelerateInterpolator == null) {
			decelerateInterpolator = new DecelerateInterpolator();
		}
		return decelerateInterpolator;
	}

	public static Interpolator getCustomInterpolator() {
		if(customInterpolator == null) {
			customInterpolator = new CustomInterpolator();
		}
		return customInterpolator;
	}

	public static Interpolator getLinearInterpolator() {
		if (linearInterpolator == null) {
			linearInterpolator = new LinearInterpolator();
		}
		return linearInterpolator;
	}

	public static Interpolator getOvershootInterpolator() {
		if (overshootInterpolator == null) {
			overshootInterpolator = new OvershootInterpolator();
		}
		return overshootInterpolator;
	}

	public static void popIn(final View view) {
		if(ActivityHelper.isViewInvalid(view)) return;
		// Cancelling a running popOut fires its onAnimationCancel, which sets the view GONE, so
		// this must come before setVisibility(VISIBLE) for the view to end up visible.
		view.animate().cancel();
		view.setVisibility(View.VISIBLE);

		// Alpha is forced to 1 because an earlier fade or pop may have left it at 0. Scale starts
		// at 0, and the overshoot interpolator carries it past 1 before it settles.
		view.setAlpha(1f);
		view.setScaleX(0.0f);
		view.setScaleY(0.0f);
		// setListener replaces any listener from an earlier animation, and both callbacks snap
		// scale back to 1 so the view is never left part-scaled.
		view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(defaultDuration).setInterpolator(getOvershootInterpolator()).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationCancel(Animator animation) {
				// reset to normal if cancelled
				view.setScaleX(1.0f);
				view.setScaleY(1.0f);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// reset to normal after completes successfully
				view.setScaleX(1.0f);
				view.setScaleY(1.0f);
			}
		});
	}

	public static void fadeOutToBottom(final View view) {
		// The offset is the view's measured height, so the view slides down by its own height; if
		// it has not been measured yet, the height is 0 and it fades in place.
		fadeOutToOffset(view, view.getMeasuredHeight(), null);
	}

	/**
	 * Fade out to a specified y-offset
	 * @param yOffset - 0 stays in place, + values move down, - values move up
	 */
	public static void fadeOutToOffset(final View view, int yOffset, Animator.AnimatorListener listener) {
		// The start state is reset to visible, opaque and untranslated. Example: yOffset -50 moves
		// the view 50 px up while it fades. It ends at alpha 0 but stays VISIBLE, and a null
		// listener clears any earlier one.
		view.setVisibility(View.VISIBLE);
		view.setAlpha(1.0f);
		view.setTranslationY(0);
		view.animate().alpha(0f).translationY(yOffset).setInterpolator(getCustomInterpolator()).setDuration(500).setListener(listener).start();
	}

	public static void fadeInFromOffset(final View view, int yOffset) {
		fadeInFromOffsetWithListener(view, yOffset, null);
	}

	public static void fadeInFromOffsetWithListener(final View view, int yOffset, Animator.AnimatorListener listener) {
		// Returns without animating when ActivityHelper reports the view invalid.
		if(ActivityHelper.isViewInvalid(view)) return;
		view.setVisibility(View.VISIBLE);
		view.setAlpha(0f);
		// The view starts transparent and displaced by yOffset, then animates to alpha 1 at its
		// layout position.
		view.setTranslationY(yOffset);
		view.animate().alpha(1f).translationY(0).setInterpolator(getCustomInterpolator()).setDuration(500).setListener(listener).start();
	}

	public static void fadeInFromBottom(final View view, Animator.AnimatorListener listener) {
		fadeInFromOffsetWithListener(view, view.getMeasuredHeight(), listener);
	}

	public static void popOut(final View view) {
		// Views that are already GONE are skipped. Both callbacks restore alpha and scale before
		// hiding the view, so a later popIn or plain show starts from a normal state.
		if(view.getVisibility() == View.GONE) return;
		view.animate().alpha(0.0f).scaleX(0.6f).scaleY(0.6f).setDuration(defaultDuration).setInterpolator(getAccelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationCancel(Animator animation) {
				// reset to normal if cancelled
				view.setAlpha(1.0f);
				view.setScaleX(1.0f);
				view.setScaleY(1.0f);
				view.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// reset to normal after completes successfully
				view.setAlpha(1.0f);
				view.setScaleX(1.0f);
				view.setScaleY(1.0f);
				view.setVisibility(View.GONE);
			}
		});
	}
}
