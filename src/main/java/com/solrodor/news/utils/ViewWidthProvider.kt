/*
 * Remembers the laid-out width of views by a string id, separately for portrait and landscape.
 * registerView reads the width at once if the view is already laid out, or waits for its next
 * layout change. recordWidth updates only the slot for the current orientation and keeps the other
 * one. getViewWidth returns the width for the current orientation, or 0 when none is known. Any
 * orientation other than portrait or landscape throws IllegalArgumentException.
 */
package com.solrodor.news.utils

import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.content.res.Resources
import android.view.View
import androidx.core.view.ViewCompat

/** Returns width of views for given orientation. */
@Suppress("TypealiasName")
interface ViewWidthProvider {

    fun getViewWidth(resources: Resources, viewId: String): Int

    fun registerView(viewId: String, view: View)

    /**
     * The -1 defaults are not used by the registry, which always passes both values and fills an
     * unknown one with 0.
     */
    data class ViewWidth(
        val portraitWidth: Int = -1,
        val landscapeWidth: Int = -1
    )

    /** Concrete implementation. */
    class ViewWidthRegistry(
        private val orientation: (Resources) -> Int = { it.configuration.orientation }
    ) : ViewWidthProvider {
        // Holds one entry per view id. The map is mutated on each recordWidth and not
        // synchronised.
        private val widthsByViewId = mutableMapOf<String, ViewWidth>()

        // For example, after portrait records 1080 and landscape later records 2000 for the same
        // id, the entry is ViewWidth(1080, 2000).
        fun recordWidth(
            resources: Resources,
            viewId: String,
            width: Int
        ) {
            val orientation = getOrientation(resources)
            val viewWidth = when (orientation) {
                ORIENTATION_PORTRAIT -> ViewWidth(
                    portraitWidth = width,
                    landscapeWidth = getLandscapeWidth(viewId)
                )
                ORIENTATION_LANDSCAPE -> ViewWidth(
                    portraitWidth = getPortraitWidth(viewId),
                    landscapeWidth = width
                )
                else -> throw IllegalArgumentException("Unknown orientation $orientation")
            }
            widthsByViewId[viewId] = viewWidth
        }

        private fun getOrientation(resources: Resources): Int = orientation(resources)

        // Returns 0 rather than -1 when the id has no entry yet.
        private fun getLandscapeWidth(viewId: String): Int = widthsByViewId[viewId]
            ?.landscapeWidth ?: 0

        private fun getPortraitWidth(viewId: String): Int = widthsByViewId[viewId]
            ?.portraitWidth ?: 0

        private fun selectWidth(viewWidth: ViewWidth, resources: Resources): Int =
            when (val orientation = getOrientation(resources)) {
                ORIENTATION_PORTRAIT -> viewWidth.portraitWidth
                ORIENTATION_LANDSCAPE -> viewWidth.landscapeWidth
                else -> throw IllegalArgumentException("Unknown orientation $orientation")
            }

        // A result of 0 means unknown, which callers such as PlaceholderDrawableFactory treat as
        // no usable width.
        override fun getViewWidth(resources: Resources, viewId: String): Int {
            return widthsByViewId[viewId]?.let { selectWidth(it, resources) }
                ?: 0
        }

        /** Record width of the view after it's laid out. */
        override fun registerView(viewId: String, view: View) {
            val resources = view.resources
            // Once a positive width is known for this orientation, the view is not measured again.
            if (getViewWidth(resources, viewId) > 0) {
                return
            }
            // A view that is laid out with no pending layout request already has a valid
            // measuredWidth.
            if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
                recordWidth(resources, viewId, view.measuredWidth)
            } else {
                view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // The listener removes itself first, so only the first layout after
                        // registration is recorded.
                        v.removeOnLayoutChangeListener(this)
                        recordWidth(resources, viewId, view.measuredWidth)
                    }
                })
            }
        }
    }
}
