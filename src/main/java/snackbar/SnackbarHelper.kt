package snackbar

import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.jaltevio.renfrewshirelive.R
import theming.ColorResolver

/** Snackbars shown in a screen's container view: plain messages, errors and undo offers. */
object SnackbarHelper {

    @JvmStatic
    fun showMessage(view: View, message: String) = showSnackbar(view, message)

    @JvmStatic
    fun showSnackbar(view: View, message: String) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
    }

    @JvmStatic
    fun showError(view: View, message: String) = showErrorSnackbar(view, message)

    /** Drawn in the theme's error colours. */
    @JvmStatic
    fun showErrorSnackbar(view: View, message: String) {
        val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
        val context = snackbar.context
        snackbar.setBackgroundTint(ColorResolver.resolve(context, R.attr.colorErrorSurface))
        snackbar.setTextColor(ColorResolver.resolve(context, R.attr.colorOnError))
        snackbar.show()
    }

    /**
     * A message with an action button ([actionText], e.g. "Undo") running [listener]; [callback], when
     * given, hears the snackbar being shown and dismissed.
     */
    @JvmStatic
    fun showUndoSnackbar(
        view: View,
        callback: Snackbar.Callback?,
        message: String,
        actionText: String,
        listener: View.OnClickListener
    ) {
        val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG).setAction(actionText, listener)
        callback?.let { snackbar.addCallback(it) }
        snackbar.show()
    }
}
