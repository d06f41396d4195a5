/*
 * Fades the comments view in and out, decelerating when showing and accelerating when hiding. Each
 * fade first cancels any running animation on the view, then animates over 350 ms. Its listener
 * snaps the view to a fixed final state whether the animation ends or is cancelled.
 */
package app.articledetail

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.animation.Interpolator
import com.solrodor.news.utils.AnimationUtils

object CommentsAnimator {
    private val showInterpolator: Interpolator
    private val hideInterpolator: Interpolator

    init {
        showInterpolator = AnimationUtils.getDecelerateInterpolator()
        hideInterpolator = AnimationUtils.getAccelerateInterpolator()
    }

    /**
     * Restores every animated property to its resting value, so the view ends fully opaque,
     * unscaled and in place.
     */
    private fun showView(commentsView: View) {
        commentsView.visibility = View.VISIBLE
        commentsView.alpha = 1.0f
        commentsView.scaleX = 1.0f
        commentsView.scaleY = 1.0f
        commentsView.translationY = 0.0f
    }

    /**
     * Resets the properties before hiding, so the view is not left transparent or shrunk when it
     * is next made visible.
     */
    private fun hideView(commentsView: View) {
        showView(commentsView)
        commentsView.visibility = View.GONE
    }

    fun fadeOut(commentsView: View) {
        // Stops any running fade first, so the earlier listener's final state is applied before
        // this fade takes over.
        commentsView.animate().cancel()
        commentsView.animate()
            .alpha(0.0f)
            .setDuration(350)
            .setInterpolator(hideInterpolator)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    hideView(commentsView)
                }

                override fun onAnimationEnd(animation: Animator) {
                    hideView(commentsView)
                }
            })
    }

    fun fadeIn(commentsView: View) {
        commentsView.animate().cancel()
        // These values are set after the cancel above, so they overwrite whatever a cancelled
        // fade-out's callbacks left behind. The view grows from 60% size while it fades in.
        commentsView.alpha = 0.0f
        commentsView.scaleX = 0.6f
        commentsView.scaleY = 0.6f
        commentsView.visibility = View.VISIBLE
        commentsView.animate()
            .alpha(1.0f)
            .scaleX(1.0f)
            .scaleY(1.0f)
            .setDuration(350)
            .setInterpolator(showInterpolator)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    showView(commentsView)
                }

                override fun onAnimationEnd(animation: Animator) {
                    showView(commentsView)
                }
            })
    }
}
