/*
 * Verifies the email address with the token from the launching intent as soon as the screen opens,
 * with no user action. Only the first result of verifyAccount is taken, and it is observed on the
 * app's schedulers. That result hides the progress view and fills the text: a greeting with the
 * first name on success, otherwise the error's message or a generic failure text. There is no
 * savedInstanceState check, so recreating the activity sends the request again.
 */
package com.jaltevio.sso.data.email.verification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.sso.locator.SsoDependencies
import com.jaltevio.renfrewshirelive.R
import dagger.hilt.EntryPoints
import io.reactivex.disposables.CompositeDisposable

/** Verifies the email address with the token from the verification mail's link; that signs the user in. */
class JaltevioEmailVerificationActivity : AppCompatActivity() {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_email_verification)
        val sso = EntryPoints.get(applicationContext, SsoDependencies::class.java)
        val text = findViewById<TextView>(R.id.email_verification_text)
        disposables.add(
            sso.ssoManager.verifyAccount(intent.getStringExtra(EXTRA_TOKEN).orEmpty())
                .take(1)
                .compose(sso.schedulers.applySchedulers())
                .subscribe { result ->
                    findViewById<View>(R.id.email_verification_progress).visibility = View.GONE
                    text.text = if (result.isSuccess) {
                        getString(R.string.email_verification_done, result.value!!.firstName)
                    } else {
                        // An error without a message, or a missing error, falls back to
                        // email_verification_failed.
                        result.error?.message ?: getString(R.string.email_verification_failed)
                    }
                }
        )
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_TOKEN = "verification_token"

        @JvmStatic
        fun createIntent(context: Context, token: String): Intent =
            Intent(context, JaltevioEmailVerificationActivity::class.java).putExtra(EXTRA_TOKEN, token)
    }
}
