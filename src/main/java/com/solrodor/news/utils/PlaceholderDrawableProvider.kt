/*
 * Makes solid-colour GradientDrawable placeholders whose intrinsic size matches the image they
 * stand in for. bindView hands a view to ViewWidthProvider so its laid-out width is recorded under
 * a view id. createDrawable then looks that width up for the current orientation and scales the
 * requested aspect ratio to it, or asks a PlaceholderSizeEstimator when no width is known yet.
 * Calling bindView before createDrawable for the same id is what makes placeholders match the view
 * width. getPlaceholderDrawable gives a fixed-size logo placeholder with square corners.
 */
package com.solrodor.news.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import colors.ResourceColors
import com.jaltevio.renfrewshirelive.R
import app.ui.corners.CornerStyle

interface PlaceholderDrawableProvider {

    fun bindView(viewId: String, view: View)

    @Suppress("LongParameterList")
    fun createDrawable(
        context: Context,
        viewId: String,
        width: Int,
        height: Int,
        placeholderSizeEstimator: PlaceholderSizeEstimator,
        colorRes: Int,
        cornersType: CornerStyle,
        cornerRadius: Float
    ): Drawable

    fun getPlaceholderDrawable(res: Resources, theme: Resources.Theme): Drawable

    /** Concrete implementation. */
    class PlaceholderDrawableFactory(
        private val viewWidthProvider: ViewWidthProvider
    ) : PlaceholderDrawableProvider {

        private fun createPlaceholder(
            @ColorInt color: Int,
            width: Int,
            height: Int,
            cornersType: CornerStyle,
            cornerRadius: Float
        ): Drawable = GradientDrawable().apply {
            // setSize fixes the drawable's intrinsic size, which is what gives the placeholder its
            // dimensions before the real image arrives.
            setColor(color)
            setSize(width, height)
            // The radii array comes from CornerStyle for the given style and radius, so NoCorners
            // with 0 gives square corners.
            cornerRadii = CornerStyle.cornerRadii(cornersType, cornerRadius)
        }

        private fun computeSize(
            context: Context,
            viewWidth: Int,
            width: Int,
            height: Int,
            sizeEstimator: PlaceholderSizeEstimator
        ): IntArray = when {
            // All three must be positive: a width of 0 would divide by zero, and a viewWidth of 0
            // means ViewWidthProvider has no width yet for this orientation.
            width > 0 && height > 0 && viewWidth > 0 -> {
                // Integer maths keeps the source aspect ratio, for example viewWidth 1080 with a
                // 1600x900 image gives 1080 * 900 / 1600 = 607.
                val heightForViewWidth = viewWidth * height / width
                intArrayOf(viewWidth, heightForViewWidth)
            }
            else -> sizeEstimator.getPlaceholderSize(context, width, height)
        }

        override fun getPlaceholderDrawable(res: Resources, theme: Resources.Theme): Drawable {
            return createPlaceholder(
                ResourceColors.getColor(res, R.color.colorSurfaceVariant, theme),
                res.getDimensionPixelSize(R.dimen.placeholder_logo_large_width),
                res.getDimensionPixelSize(R.dimen.placeholder_logo_large_height),
                CornerStyle.NoCorners,
                0.0f
            )
        }

        @Suppress("LongParameterList")
        override fun createDrawable(
            context: Context,
            viewId: String,
            width: Int,
            height: Int,
            placeholderSizeEstimator: PlaceholderSizeEstimator,
            colorRes: Int,
            cornersType: CornerStyle,
            cornerRadius: Float
        ): Drawable {
            val color = ContextCompat.getColor(context, colorRes)
            val resources = context.resources
            // Returns 0 until bindView has recorded a width for this id in the current
            // orientation, which sends computeSize to the estimator.
            val viewWidth = viewWidthProvider.getViewWidth(resources, viewId)
            val (placeholderWidth, placeholderHeight) = computeSize(
                context,
                viewWidth,
                width,
                height,
                placeholderSizeEstimator
            )
            return createPlaceholder(
                color,
                placeholderWidth,
                placeholderHeight,
                cornersType,
                cornerRadius
            )
        }

        /**
         * Registration is skipped once a width is already known for the current orientation.
         */
        override fun bindView(viewId: String, view: View) = viewWidthProvider.registerView(viewId, view)
    }
}
