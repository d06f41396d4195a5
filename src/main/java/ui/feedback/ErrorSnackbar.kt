/*
 * Hides the soft keyboard, then shows the SSO error's first message in a long snackbar tinted with
 * themed error colors.
 */
package ui.feedback

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.google.android.material.snackbar.Snackbar
import com.jaltevio.renfrewshirelive.R
import errors.SsoError
import theming.ColorResolver
/**
 * Simple helper to show an error snackbar.
 */
object ErrorSnackbar {
    @JvmStatic
    fun showError(error: SsoError, view: View, activity: Activity) {
        hideKeyboard(activity)
        showSnackbar(error, view)
    }

    private fun showSnackbar(error: SsoError, view: View) {
        // An empty messages list falls back to the generic error string.
        val message = error.messages().firstOrNull()
            ?: view.context.getString(R.string.trinity_mirror_error_generic_error)

        val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
        // Colors are resolved from the snackbar's own context, so its theme supplies the
        // attributes.
        val context = snackbar.context
        snackbar.setBackgroundTint(ColorResolver.resolve(context, R.attr.colorErrorSurface))
        snackbar.setTextColor(ColorResolver.resolve(context, R.attr.colorOnError))
        snackbar.show()
    }

    fun hideKeyboard(activity: Activity) {
        // With no focused view there is no window token, so nothing is hidden.
        activity.currentFocus?.let { view ->
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
