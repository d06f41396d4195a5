package app.snackbar

import android.view.View

object SnackbarUtils {
    /** A screen that shows snackbars for the fragments it hosts. */
    interface SnackBarContainer {
        fun showSnackbar(message: String)

        fun showError(message: String)

        fun showActionSnackbar(message: String, actionText: String, action: (View) -> Unit)
    }
}
