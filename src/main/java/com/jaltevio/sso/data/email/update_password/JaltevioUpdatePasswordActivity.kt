/*
 * Sets a new password with the reset token from the launching intent. Dependencies come from the
 * SsoDependencies entry point on the application context, not from field injection. Each tap on
 * save sends the token and both typed passwords to resetPassword on the app's schedulers. On
 * success it shows the done text and disables the save button; a failure shows a snackbar. Every
 * request's subscription goes into one CompositeDisposable, which onDestroy clears.
 */
package com.jaltevio.sso.data.email.update_password

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.sso.locator.SsoDependencies
import com.jaltevio.renfrewshirelive.R
import dagger.hilt.EntryPoints
import io.reactivex.disposables.CompositeDisposable
import ui.feedback.ErrorSnackbar

/** Sets a new password with the reset token from the password mail's link. */
class JaltevioUpdatePasswordActivity : AppCompatActivity() {

    /**
     * Holds each save request's subscription. A tap while an earlier request is still running adds
     * another subscription.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_password)
        val sso = EntryPoints.get(applicationContext, SsoDependencies::class.java)
        // A missing extra becomes an empty token. That token is still sent, and the outcome
        // depends on the service's answer.
        val token = intent.getStringExtra(EXTRA_TOKEN).orEmpty()
        findViewById<View>(R.id.update_password_save).setOnClickListener {
            ErrorSnackbar.hideKeyboard(this)
            val newPassword = findViewById<EditText>(R.id.update_password_new).text.toString()
            // The two passwords are not compared here. Both go to resetPassword as typed, without
            // trimming.
            val confirmPassword = findViewById<EditText>(R.id.update_password_confirm).text.toString()
            disposables.add(
                sso.ssoManager.resetPassword(token, newPassword, confirmPassword)
                    .compose(sso.schedulers.applySchedulers())
                    .subscribe { result ->
                        if (result.isSuccess) {
                            findViewById<TextView>(R.id.update_password_text).setText(R.string.update_password_done)
                            findViewById<View>(R.id.update_password_save).isEnabled = false
                        } else {
                            ErrorSnackbar.showError(result.error!!, findViewById(R.id.update_password_root), this)
                        }
                    }
            )
        }
    }

    override fun onDestroy() {
        // clear disposes every running request, so their callbacks no longer reach this screen's
        // views.
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_TOKEN = "reset_token"

        @JvmStatic
        fun createIntent(context: Context, token: String): Intent =
            Intent(context, JaltevioUpdatePasswordActivity::class.java).putExtra(EXTRA_TOKEN, token)
    }
}
