/*
 * Reads the address and password from the form, hands them to the auth service and reacts to its
 * callback: success closes the screen, while failure tracks the error code and shows the error.
 */
package com.jaltevio.sso.data.email

import analytics.Analytics
import android.os.Bundle
import android.view.View
import android.widget.EditText
import app.sso.SsoResult
import app.sso.login.AuthService
import callback.LoginCallback
import com.jaltevio.renfrewshirelive.R
import com.jaltevio.sso.data.email.forgotpassword.ForgotPasswordActivity
import model.UserInfo
import social.LoginCredentialsProvider
import ui.feedback.ErrorSnackbar
import ui.feedback.ProgressDialogManager

/** Signs in with an email address and password; finishes with RESULT_OK once signed in. */
class LoginEmailActivity : HiltLoginEmailActivity() {

    /**
     * Lateinit, so both must be assigned before the first tap on the sign-in button, or reading
     * them throws.
     */
    lateinit var analytics: Analytics
    lateinit var authService: AuthService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_email)
        findViewById<View>(R.id.login_email_button).setOnClickListener { login() }
        findViewById<View>(R.id.login_email_forgot_password).setOnClickListener {
            // The forgot-password screen opens with whatever address has been typed so far,
            // possibly an empty one.
            startActivity(ForgotPasswordActivity.createIntent(this, textOf(R.id.login_email_address)))
        }
    }

    private fun login() {
        ErrorSnackbar.hideKeyboard(this)
        ProgressDialogManager.show(this, R.string.login_email_progress)
        val params = LoginParams(textOf(R.id.login_email_address), textOf(R.id.login_email_password))
        authService.loginWithParams(params, LoginCredentialsProvider.create(this), object : LoginCallback {
            override fun onResult(userInfo: SsoResult<UserInfo>) {
                ProgressDialogManager.dismiss()
                // The progress dialog is dismissed first on both branches; a failed result must
                // carry an error, as the two !! reads throw otherwise.
                if (userInfo.isSuccess) {
                    setResult(RESULT_OK)
                    finish()
                } else {
                    analytics.trackError(userInfo.error!!.code)
                    ErrorSnackbar.showError(userInfo.error!!, findViewById(R.id.login_email_root), this@LoginEmailActivity)
                }
            }
        })
    }

    private fun textOf(id: Int): String = findViewById<EditText>(id).text.toString().trim()
}
