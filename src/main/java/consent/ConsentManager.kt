package consent

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.jaltevio.renfrewshirelive.R

/**
 * The reader's consent to personalised ads and tracking. No consent SDK is linked: the answer is
 * asked with a dialog and kept in the "consent" shared preferences.
 */
interface ConsentManager {
    /** Asks for consent unless the reader has already answered. */
    fun showIfNeeded()

    /** Shows the consent form; [force] shows it even when the reader has already answered. */
    fun loadForm(force: Boolean)

    class ConsentManagerImpl(private val activity: Activity) : ConsentManager {
        private val prefs = activity.getSharedPreferences("consent", Context.MODE_PRIVATE)

        override fun showIfNeeded() = loadForm(false)

        override fun loadForm(force: Boolean) {
            if (activity.isFinishing || (!force && prefs.contains(KEY_GIVEN))) return
            AlertDialog.Builder(activity)
                .setTitle(R.string.consent_title)
                .setMessage(R.string.consent_message)
                .setPositiveButton(R.string.consent_accept) { _, _ -> answer(true) }
                .setNegativeButton(R.string.consent_reject) { _, _ -> answer(false) }
                .setCancelable(false)
                .show()
        }

        private fun answer(given: Boolean) = prefs.edit().putBoolean(KEY_GIVEN, given).apply()

        private companion object {
            const val KEY_GIVEN = "consent_given"
        }
    }
}
