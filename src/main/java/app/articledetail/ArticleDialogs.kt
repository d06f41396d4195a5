/*
 * Builds the dialogs the article screen shows for load errors, offline state, progress and text
 * resizing. The three error dialogs share one themed TextView with an icon above the message, and
 * each attaches the given listeners to its buttons. The text resize dialog is pinned near the
 * bottom of the window.
 */
package app.articledetail

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.Window
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.widget.TextViewCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jaltevio.renfrewshirelive.R

object ArticleDialogs {

    /**
     * Builds the shared error body, using the H6 text style through a themed wrapper around the
     * caller's context.
     */
    private fun createErrorView(context: Context): TextView {
        val errorView = TextView(ContextThemeWrapper(context, R.style.Text_H6)).apply {
            val paddingHorizontal =
                context.resources.getDimensionPixelSize(R.dimen.general_error_gap_big)
            val paddingTop =
                context.resources.getDimensionPixelSize(R.dimen.general_error_gap_extra_big)
            val imageSize =
                context.resources.getDimensionPixelSize(R.dimen.error_push_article_dialog_icon)
            // Horizontal padding is mirrored on both sides and bottom padding is zero, so the
            // dialog's buttons sit close below the text.
            setPaddingRelative(paddingHorizontal, paddingTop, paddingHorizontal, 0)
            // Loaded with the themed context of the view itself
            val image = AppCompatResources.getDrawable(this.context, R.drawable.ic_general_error_no_connection)
                ?.apply {
                    // Bounds are required because setCompoundDrawablesRelative draws at the
                    // drawable's own bounds; without them the icon has zero size.
                    setBounds(0, 0, imageSize, imageSize)
                }
            // Only the top slot is set, so the icon sits centred above the message text.
            TextViewCompat.setCompoundDrawablesRelative(this, null, image, null, null)
            // The gap between icon and text reuses the horizontal padding value.
            compoundDrawablePadding = paddingHorizontal
        }
        return errorView
    }

    @JvmStatic
    fun createRetryDialog(
        context: Context,
        onRetry: DialogInterface.OnClickListener,
        onDismiss: DialogInterface.OnClickListener
    ): Dialog {
        val errorView = createErrorView(context).apply {
            text = context.getString(R.string.dialog_error_no_article_with_retry)
        }
        // Dismiss is the positive button and retry the negative one, so retry shows on the
        // opposite side from the main action.
        return MaterialAlertDialogBuilder(context)
            .setView(errorView)
            .setPositiveButton(R.string.article_error_push_dismiss, onDismiss)
            .setNegativeButton(R.string.article_error_push_retry, onRetry)
            .create()
    }

    @JvmStatic
    fun createDismissDialog(context: Context, listener: DialogInterface.OnClickListener): Dialog {
        val errorView = createErrorView(context).apply {
            text = context.getString(R.string.dialog_error_no_article_available)
        }
        // Only one button, since this case offers no retry.
        return MaterialAlertDialogBuilder(context)
            .setView(errorView)
            .setPositiveButton(R.string.article_error_push_dismiss, listener)
            .create()
    }

    @JvmStatic
    fun createOfflineDialog(
        context: Context,
        onRetry: DialogInterface.OnClickListener,
        onDismiss: DialogInterface.OnClickListener
    ): Dialog {
        val errorView = createErrorView(context).apply {
            text = context.getString(R.string.dialog_error_user_offline_with_retry)
        }
        // Same layout as the retry dialog; only the message differs, showing the device is
        // offline.
        return MaterialAlertDialogBuilder(context)
            .setView(errorView)
            .setPositiveButton(R.string.article_error_push_dismiss, onDismiss)
            .setNegativeButton(R.string.article_error_push_retry, onRetry)
            .create()
    }

    @JvmStatic
    fun createProgressDialog(context: Context): Dialog {
        // A plain Dialog is used instead of the Material builder so only the progress layout
        // shows, with no title or button area.
        return Dialog(context).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // A transparent window background leaves only the layout's own drawing visible.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setContentView(R.layout.progress_dialog_view)
            setCancelable(true)
            // Back press cancels it, but taps outside do not, which keeps stray touches from
            // dismissing it.
            setCanceledOnTouchOutside(false)
        }
    }

    @JvmStatic
    fun createTextResizeDialog(
        context: Context,
        onConfirmListener: DialogInterface.OnClickListener,
        onDismissListener: DialogInterface.OnClickListener,
        onResetListener: DialogInterface.OnClickListener,
        onCancelListener: DialogInterface.OnCancelListener
    ): Dialog {
        // Confirm, dismiss and reset map to positive, negative and neutral buttons; cancelling
        // through back or outside tap goes to onCancelListener instead.
        return MaterialAlertDialogBuilder(context, R.style.MaterialDialogOverlay)
            .setTitle(R.string.text_resize_dialog_title)
            .setPositiveButton(R.string.text_resize_dialog_confirm, onConfirmListener)
            .setNegativeButton(R.string.text_resize_dialog_dismiss, onDismissListener)
            .setNeutralButton(R.string.text_resize_dialog_reset, onResetListener)
            .setOnCancelListener(onCancelListener)
            .setView(R.layout.dialog_text_resize)
            .apply {
                // Alpha 240 out of 255 leaves the background about 94 percent opaque.
                background?.alpha = 240
            }
            .create()
            .apply {
                val bottomDistance = context.resources.getDimensionPixelSize(R.dimen.text_resize_dialog_bottom_margin)
                // The window exists once create() has run, which is why this block comes after
                // create.
                val windowAttributes = window!!.attributes
                windowAttributes.gravity = Gravity.BOTTOM
                // With bottom gravity, y is an offset up from the bottom edge, so the dialog
                // floats bottomDistance pixels above it.
                windowAttributes.y = bottomDistance
                // The attributes are assigned back so the window applies the changed gravity and
                // offset.
                window!!.attributes = windowAttributes
            }
    }
}
