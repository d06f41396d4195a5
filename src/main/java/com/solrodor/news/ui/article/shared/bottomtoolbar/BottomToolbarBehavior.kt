/*
 * A CoordinatorLayout behaviour for the bottom toolbar. It keeps the scroll handling from
 * NestedScrollViewBehavior, and while the toolbar is visible it pins any Snackbar checked as a
 * dependency to the toolbar's top edge.
 */
package com.solrodor.news.ui.article.shared.bottomtoolbar

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar
import com.solrodor.news.utils.NestedScrollViewBehavior

class BottomToolbarBehavior(callback: NestedScrollViewBehavior.Callback) :
    NestedScrollViewBehavior<LinearLayout>(callback) {

    private fun anchorSnackbar(
        toolbar: LinearLayout,
        snackbarLayout: Snackbar.SnackbarLayout
    ) {
        // Anchoring works only with CoordinatorLayout parameters, so a snackbar with any other
        // parameters is left untouched.
        if (snackbarLayout.layoutParams is CoordinatorLayout.LayoutParams) {
            val layoutParams =
                snackbarLayout.layoutParams as CoordinatorLayout.LayoutParams
            layoutParams.setAnchorId(toolbar.id)
            layoutParams.anchorGravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            layoutParams.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            // The parameters are assigned back so the anchor and gravity changes take effect on
            // the next layout.
            snackbarLayout.layoutParams = layoutParams
        }
    }

    override fun layoutDependsOn(
        parent: CoordinatorLayout,
        child: LinearLayout,
        dependency: View
    ): Boolean {
        // If the dependency is a Snackbar and the toolbar is currently visible then make the
        // Snackbar's anchor view be us.
        if (child.visibility == View.VISIBLE) {
            if (dependency is Snackbar.SnackbarLayout) {
                anchorSnackbar(child, dependency)
            }
        }

        // The return value still comes from the superclass, so anchoring is only a side effect of
        // the check.
        return super.layoutDependsOn(parent, child, dependency)
    }
}
