package listeners

import android.view.View

/** A screen that shows snackbars, including ones whose action undoes what was just done. */
interface UndoSnackbarListener {
    fun showSnackbar(message: String)

    fun showErrorSnackbar(message: String)

    fun showUndoSnackbar(message: String, dismissBtnMessage: String, undoClickListener: View.OnClickListener)
}
