package app.articledetail

import android.view.View

/**
 * Hides the toolbar by sliding it up by its measured height, and shows it by sliding back to zero,
 * over 300 ms.
 */
object ToolbarAnimator {

    fun showToolbar(toolbar: View) {
        toolbar.animate().translationY(0F).setDuration(300)
    }

    fun hideToolbar(toolbar: View) {
        toolbar.animate().translationY(-toolbar.measuredHeight.toFloat()).setDuration(300)
    }
}
