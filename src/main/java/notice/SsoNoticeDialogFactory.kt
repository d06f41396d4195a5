/*
 * Shows sign-out notices in a dialog. newInstance() puts the list into the fragment's arguments,
 * and onCreateDialog() reads it back and joins the entries with blank lines. The dialog has a
 * title and an OK button that only dismisses it.
 */
package notice

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.jaltevio.renfrewshirelive.R

/** The dialog that tells the user why they have been signed out. */
object SsoNoticeDialogFactory {
    private const val KEY_NOTICES = "notices"

    fun newInstance(notices: List<String>): DialogFragment = SsoNoticeDialogFragment().apply {
        // Arguments are restored when the system recreates the fragment, so the notices survive
        // recreation.
        arguments = Bundle().apply { putStringArrayList(KEY_NOTICES, ArrayList(notices)) }
    }

    class SsoNoticeDialogFragment : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.sso_notice_title)
                .setMessage(requireArguments().getStringArrayList(KEY_NOTICES).orEmpty().joinToString("\n\n"))
                .setPositiveButton(R.string.sso_notice_ok, null)
                .create()
    }
}
