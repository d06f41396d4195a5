/*
 * Gives a placeholder size as a two-element pixel array of width and height. The default estimator
 * always returns the large logo dimensions and ignores the requested size. The screen-width
 * estimator, when both requested dimensions are positive, fills the screen width less article
 * margins and scales the height to the requested ratio. Otherwise it falls back to the default.
 */
package com.solrodor.news.utils

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import com.jaltevio.renfrewshirelive.R

interface PlaceholderSizeEstimator {
    fun getPlaceholderSize(context: Context, width: Int, height: Int): IntArray

    open class DefaultPlaceholderSizeEstimator : PlaceholderSizeEstimator {
        override fun getPlaceholderSize(context: Context, width: Int, height: Int): IntArray {
            // The result is the same for every width and height passed in.
            return intArrayOf(
                context.resources.getDimensionPixelSize(R.dimen.placeholder_logo_large_width),
                context.resources.getDimensionPixelSize(R.dimen.placeholder_logo_large_height)
            )
        }
    }

    class ScreenWidthPlaceholderSizeEstimator : DefaultPlaceholderSizeEstimator() {
        override fun getPlaceholderSize(context: Context, width: Int, height: Int): IntArray {
            if (width > 0 && height > 0) {
                // Get screen width in pixels
                @Suppress("DEPRECATION")
                val screenWidth = when {
                    // From API 30 the width comes from the current window bounds, and before that
                    // from the default display metrics, where the Rect width equals widthPixels.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                        wm.currentWindowMetrics.bounds.width()
                    }
                    else -> {
                        val metrics = DisplayMetrics()
                        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                        wm.defaultDisplay.getMetrics(metrics)
                        Rect(0, 0, metrics.widthPixels, metrics.heightPixels).width()
                    }
                }

                // Both cover margins are taken off as well as the left and right content margins.
                // For example, a screen of 1080 with margins 16, 16, 24 and 24 gives 1000, and a
                // 800x600 image then gives 1000 * 600 / 800 = 750.
                val placeholderWidth = screenWidth -
                        context.resources.getDimensionPixelSize(R.dimen.article_cover_element_margin) -
                        context.resources.getDimensionPixelSize(R.dimen.article_cover_element_margin) -
                        context.resources.getDimensionPixelSize(R.dimen.article_detail_content_margin_left) -
                        context.resources.getDimensionPixelSize(R.dimen.article_detail_content_margin_right)
                val placeholderHeight = placeholderWidth * height / width
                return intArrayOf(placeholderWidth, placeholderHeight)
            }
            return super.getPlaceholderSize(context, width, height)
        }
    }
}
