/*
 * Requests a password-reset mail. The address field is prefilled from the launching intent, and
 * the send button passes the trimmed address to AuthService.forgotPassword. The answer comes back
 * through a ForgotPasswordCallback: on success the text view shows the sent message with the
 * address, and otherwise the error goes to a snackbar. authService is set by the activity
 * component when the context becomes available, which is before onCreate runs.
 */
package com.jaltevio.sso.data.email.forgotpassword

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.sso.SsoResult
import app.sso.login.AuthService
import callback.ForgotPasswordCallback
import com.jaltevio.renfrewshirelive.R
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import ui.feedback.ErrorSnackbar

/** Asks the sign-in service to mail a link for setting a new password to the given address. */
class ForgotPasswordActivity : AppCompatActivity(), GeneratedComponentManager<Any> {

    lateinit var authService: AuthService

    /**
     * One manager per activity, created on first use. generatedComponent reads it both from the
     * injection listener and from outside.
     */
    private val componentManager by lazy { ActivityComponentManager(this) }

    init {
        // Runs when the context is attached, before onCreate, which is what allows onCreate to use
        // authService. The cast throws unless the activity component implements
        // ForgotPasswordInjector.
        addOnContextAvailableListener {
            (generatedComponent() as ForgotPasswordInjector).injectForgotPasswordActivity(this)
        }
    }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)
        val emailView = findViewById<EditText>(R.id.forgot_password_email)
        // Only on a fresh start. After recreation the EditText restores what the user typed, and
        // the intent value would overwrite it.
        if (savedInstanceState == null) {
            emailView.setText(intent.getStringExtra(EXTRA_EMAIL))
        }
        findViewById<View>(R.id.forgot_password_send).setOnClickListener {
            ErrorSnackbar.hideKeyboard(this)
            // Trimmed, so spaces around a pasted address are not sent.
            val email = emailView.text.toString().trim()
            authService.forgotPassword(email, object : ForgotPasswordCallback {
                override fun onResult(result: SsoResult<Boolean>) {
                    if (result.isSuccess) {
                        // forgot_password_sent is formatted with the trimmed address as its
                        // argument.
                        findViewById<TextView>(R.id.forgot_password_text).text = getString(R.string.forgot_password_sent, email)
                    } else {
                        ErrorSnackbar.showError(result.error!!, findViewById(R.id.forgot_password_root), this@ForgotPasswordActivity)
                    }
                }
            })
        }
    }

    companion object {
        private const val EXTRA_EMAIL = "email"

        /**
         * The way shown to pass the prefilled address. Without the extra, getStringExtra gives
         * null and the field starts empty.
         */
        fun createIntent(context: Context, email: String): Intent =
            Intent(context, ForgotPasswordActivity::class.java).putExtra(EXTRA_EMAIL, email)
    }
}
