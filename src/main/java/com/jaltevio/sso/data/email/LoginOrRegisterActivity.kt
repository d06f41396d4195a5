/*
 * Hosts the sign-in choices: a presenter loads the social networks and handles sign-in results,
 * while an EmailViewModel drives the verify-your-email panel shown after registering. Email
 * sign-in and registration run as separate activities, and their results are forwarded to the
 * presenter. The presenter answers through the LoginOrRegisterView methods, and showUserInfo
 * closes the screen once a user is signed in.
 */
package com.jaltevio.sso.data.email

import account.AccountType
import analytics.Analytics
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.sso.ErrorMapper
import app.sso.SsoResult
import app.sso.login.AuthService
import app.sso.login.LoginRadiusSdk
import com.google.android.material.button.MaterialButton
import com.jaltevio.renfrewshirelive.R
import errors.SsoError
import io.reactivex.disposables.Disposable
import model.SocialNetwork
import model.UserInfo
import schedulers.SchedulerProvider
import social.LoginCredentialsProvider
import ui.feedback.ErrorSnackbar

/**
 * The sign-in screen: the social networks to sign in with, signing in by email (request 1) or
 * registering (request 2). After a registration it asks the user to verify the address, and can
 * send the verification email again. It finishes with RESULT_OK once the user is signed in.
 */
class LoginOrRegisterActivity : HiltLoginOrRegisterActivity(R.layout.activity_login_or_register),
    LoginOrRegisterPresenter.LoginOrRegisterView {

    /**
     * Lateinit services, which must be set before onCreate builds the view model and presenter
     * from them.
     */
    lateinit var errorMapper: ErrorMapper
    lateinit var loginRadiusSdk: LoginRadiusSdk
    lateinit var schedulerProvider: SchedulerProvider
    lateinit var analytics: Analytics
    lateinit var authService: AuthService

    private lateinit var presenter: LoginOrRegisterPresenter
    private lateinit var emailViewModel: EmailViewModel
    /**
     * The subscription to the states of the address shown last; it is replaced on each
     * registration and disposed in onDestroy.
     */
    private var emailStates: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider keeps the EmailViewModel across configuration changes, and the
        // initializer runs only when none exists yet, so later activity instances reuse the first
        // one's services.
        emailViewModel = ViewModelProvider(this, viewModelFactory {
            initializer { EmailViewModel(authService, errorMapper, schedulerProvider) }
        })[EmailViewModel::class.java]
        findViewById<View>(R.id.login_or_register_email).setOnClickListener {
            startActivityForResult(Intent(this, LoginEmailActivity::class.java), REQUEST_EMAIL_LOGIN)
        }
        findViewById<View>(R.id.login_or_register_register).setOnClickListener {
            startActivityForResult(Intent(this, RegisterActivity::class.java), REQUEST_REGISTER)
        }
        // Resending goes through checkEmail, and render sets whether the button is enabled.
        findViewById<View>(R.id.login_or_register_resend).setOnClickListener { emailViewModel.checkEmail() }
        // The credentials provider is passed as a function, so it is built from this activity when
        // the presenter calls it.
        presenter = LoginOrRegisterPresenter(
            this, authService, loginRadiusSdk, analytics, errorMapper, schedulerProvider
        ) { LoginCredentialsProvider.create(this) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        emailStates?.dispose()
        presenter.dispose()
        // isFinishing is false on a configuration change, so the session is cleared only when the
        // screen really goes away, after the subscriptions are disposed.
        if (isFinishing) {
            presenter.clearSession()
        }
        super.onDestroy()
    }

    override fun showSocialNetwork(socialNetwork: SocialNetwork) {
        val button = MaterialButton(this)
        val type = AccountType.fromSocialNetwork(socialNetwork)
        // A network that maps to AccountType.Other is labelled with its provider string, and any
        // other type with its enum name; buttons are appended in the order the presenter reports
        // the networks.
        button.text = getString(R.string.login_or_register_social, if (type == AccountType.Other) socialNetwork.provider else type.name)
        button.setOnClickListener { presenter.loginWithSocialNetwork(socialNetwork) }
        findViewById<LinearLayout>(R.id.login_or_register_social).addView(button)
    }

    override fun showEmptyState() {
        findViewById<View>(R.id.login_or_register_empty).visibility = View.VISIBLE
    }

    override fun showError(error: SsoError) {
        ErrorSnackbar.showError(error, findViewById(R.id.login_or_register_root), this)
    }

    override fun hideLoading() {
        findViewById<View>(R.id.login_or_register_progress).visibility = View.GONE
    }

    override fun showLoading() {
        findViewById<View>(R.id.login_or_register_progress).visibility = View.VISIBLE
    }

    /** The sign-in options have loaded. */
    override fun onLoginComplete() {
        findViewById<View>(R.id.login_or_register_social).visibility = View.VISIBLE
    }

    override fun showUserInfo(userInfo: SsoResult<UserInfo>) {
        // The auth service is given the user before the screen finishes with RESULT_OK.
        authService.notifyUserInfo(userInfo)
        setResult(RESULT_OK)
        finish()
    }

    override fun showRegisteredEmail(email: String) {
        findViewById<View>(R.id.login_or_register_check_email).visibility = View.VISIBLE
        // Disposing first keeps only one address's states rendering, and showIdleState is called
        // only after subscribing, so render is already attached when the state it sets is emitted.
        emailStates?.dispose()
        emailStates = emailViewModel.observeState(email).subscribe(::render)
        emailViewModel.showIdleState()
    }

    private fun render(state: EmailViewModel.State) {
        val text = findViewById<TextView>(R.id.login_or_register_check_email_text)
        val resend = findViewById<View>(R.id.login_or_register_resend)
        // Resend is disabled only while loading, so a second request can't be started mid-send.
        resend.isEnabled = state != EmailViewModel.State.Loading
        when (state) {
            EmailViewModel.State.Loading -> showLoading()
            is EmailViewModel.State.DefaultState -> text.text = getString(R.string.login_or_register_check_email, state.email)
            is EmailViewModel.State.SubmitResult.Success -> {
                hideLoading()
                text.text = getString(R.string.login_or_register_email_sent, state.email)
            }
            is EmailViewModel.State.SubmitResult.Failure -> {
                hideLoading()
                showError(state.error)
                // The error is shown once, and then the view model is asked to reset.
                emailViewModel.resetState()
            }
        }
    }

    private companion object {
        /**
         * The request codes the two child activities are started with; onActivityResult passes
         * them on to the presenter.
         */
        const val REQUEST_EMAIL_LOGIN = 1
        const val REQUEST_REGISTER = 2
    }
}
