/*
 * Tracks one progress dialog at a time through a weak reference, so this singleton does not keep
 * the dialog, or its activity, from being collected. show builds a Material dialog around a
 * centered spinner, or only changes the title when one is already on screen. dismiss and isShowing
 * act on whatever dialog the reference still holds.
 */
package ui.feedback

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.annotation.StringRes
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jaltevio.renfrewshirelive.R
import java.lang.ref.WeakReference
import logging.Logger

/**
 * Simple progress dialog manager for long-running operations.
 *
 * Uses MaterialAlertDialogBuilder with a centered ProgressBar.
 */
object ProgressDialogManager {

    /**
     * Once the dialog is collected, get() returns null, and every reader here treats that as no
     * dialog.
     */
    private var dialogRef: WeakReference<Dialog>? = null

    // ----------------------------
    // Helpers
    // ----------------------------

    private fun createProgressView(activity: Activity): View {
        val progressBar = ProgressBar(activity)

        val container = FrameLayout(activity)

        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            topMargin = activity.resources.getDimensionPixelSize(R.dimen.trinity_mirror_gap_small)
            bottomMargin = activity.resources.getDimensionPixelSize(R.dimen.trinity_mirror_gap_normal)
            gravity = Gravity.CENTER
        }

        container.addView(progressBar, params)
        return container
    }

    private fun setDialogTitle(title: String) {
        dialogRef?.get()?.setTitle(title)
    }

    // ----------------------------
    // Public API
    // ----------------------------

    fun isShowing(): Boolean = dialogRef?.get()?.isShowing == true

    fun show(activity: Activity, @StringRes titleResId: Int) {
        // A finishing or destroyed activity is not given a new dialog; the call is logged and
        // dropped.
        if (activity.isFinishing || activity.isDestroyed) {
            Logger.debug("Activity is finishing, dialog aborted")
            return
        }

        // If already showing, just update the title
        if (dialogRef?.get()?.isShowing == true) {
            val newTitle = activity.getString(titleResId)
            setDialogTitle(newTitle)
            return
        }

        // Because it is cancelable, the user can close it without dismiss; the reference stays
        // set, but isShowing then returns false.
        val materialDialog = MaterialAlertDialogBuilder(activity)
            .setView(createProgressView(activity))
            .setCancelable(true)
            .setTitle(activity.getString(titleResId))
            .show()

        dialogRef = WeakReference(materialDialog)
    }

    fun dismiss() {
        // Does nothing when no dialog is held or it is already closed.
        dialogRef?.get()?.takeIf { it.isShowing }?.dismiss()
    }
}
