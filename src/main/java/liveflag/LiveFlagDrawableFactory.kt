/*
 * Builds the live dot as a solid oval sized from a dimension resource, plus an animator that
 * pulses its alpha; the caller starts and ends the animator.
 */
package liveflag

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import com.jaltevio.renfrewshirelive.R

/** The pulsing dot shown beside "Live" labels. */
object LiveFlagDrawableFactory {

    fun createDrawable(context: Context): Drawable {
        val size = context.resources.getDimensionPixelSize(R.dimen.live_flag_circle_size)
        return GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(ContextCompat.getColor(context, R.color.colorLiveBreaking))
            setSize(size, size)
        }
    }

    /** Fades the dot out and in until ended. */
    fun createAnimator(drawable: Drawable): ObjectAnimator =
        ObjectAnimator.ofInt(drawable, "alpha", 255, 60).apply {
            // Each pass from 255 down to 60 takes 800 ms, and reverse mode brings it back, so one
            // full pulse lasts 1.6 s.
            duration = 800
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }
}
