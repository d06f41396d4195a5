package com.solrodor.news.utils

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

/**
 * Follows the vertical scrolling of a nested scrolling sibling: scrolling the content up (reading
 * on) reports [Callback.onCollapsed], scrolling back down reports [Callback.onExpanded]. Each is
 * reported once per change of direction.
 */
open class NestedScrollViewBehavior<V : View>(private val callback: Callback) : CoordinatorLayout.Behavior<V>() {

    interface Callback {
        fun onExpanded()

        fun onCollapsed()
    }

    private var collapsed = false

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean = axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        if (dy > 0 && !collapsed) {
            collapsed = true
            callback.onCollapsed()
        } else if (dy < 0 && collapsed) {
            collapsed = false
            callback.onExpanded()
        }
    }
}
