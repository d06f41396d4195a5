package com.jaltevio.sso.data.email

import analytics.Analytics
import android.content.Intent
import android.os.Bundle
import app.sso.login.AuthService
import schedulers.SchedulerProvider

/**
 * The way into registering: opens the email register form and hands its result, with the
 * "registered_email_address" extra, back to the screen that started this one.
 */
class RegisterActivity : HiltRegisterActivity() {

    lateinit var schedulerProvider: SchedulerProvider
    lateinit var analytics: Analytics
    lateinit var authService: AuthService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            startActivityForResult(Intent(this, RegisterEmailActivity::class.java), REQUEST_REGISTER_EMAIL)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_REGISTER_EMAIL) {
            setResult(resultCode, data)
            finish()
        }
    }

    private companion object {
        const val REQUEST_REGISTER_EMAIL = 2
    }
}
