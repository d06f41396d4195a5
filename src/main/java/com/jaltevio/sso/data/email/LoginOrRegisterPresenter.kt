/*
 * Coordinates a login-or-register screen between a view, the auth service, the LoginRadius SDK and
 * analytics. Construction immediately loads the social networks, so the view must be ready when
 * the presenter is created. Results of launched activities come back through onActivityResult,
 * which chooses between access-token login, post-registration user info and a plain user-info
 * fetch. Rx subscriptions go into one CompositeDisposable that dispose clears, while the token
 * login path uses a callback that is not held there.
 */
package com.jaltevio.sso.data.email

import android.app.Activity.RESULT_OK
import android.content.Intent
import analytics.Analytics
import callback.LoginCallback
import io.reactivex.disposables.CompositeDisposable
import app.sso.ErrorMapper
import app.sso.SsoResult
import errors.SsoError
import functions.ZeroArgFunction
import io.reactivex.ObservableTransformer
import io.reactivex.SingleTransformer
import social.LoginCredentialsProvider
import account.AccountType
import model.LoginCredentials
import model.SocialNetwork
import model.UserInfo
import schedulers.SchedulerProvider
import app.sso.login.AuthService
import app.sso.login.LoginRadiusSdk

class LoginOrRegisterPresenter(
    private val loginOrRegisterView: LoginOrRegisterView,
    private val ssoRepository: AuthService,
    private val loginRadius: LoginRadiusSdk,
    private val analytics: Analytics,
    private val errorMapper: ErrorMapper,
    private val schedulerProvider: SchedulerProvider,
    private val loginCredentialsProvider: ZeroArgFunction<out LoginCredentials>
) {

    /**
     * Holds the network-list and user-info subscriptions so that dispose can cancel them together.
     */
    private val disposables = CompositeDisposable()

    private fun <T> applySchedulers(): ObservableTransformer<T, T> {
        return schedulerProvider.applySchedulers()
    }

    /**
     * The same scheduler transformer as applySchedulers, typed for the Single that getUserInfo
     * returns.
     */
    private fun userInfoTransformer(): SingleTransformer<SsoResult<UserInfo>, SsoResult<UserInfo>> {
        return schedulerProvider.applySchedulers()
    }

    private fun loadSocialNetworks() {
        loginOrRegisterView.showLoading()
        disposables.add(
            loginRadius.getSocialNetworks()
                .compose(applySchedulers())
                .subscribe(::onNetworksLoaded, ::onNetworksLoadFailed)
        )
    }

    /**
     * On success, an empty list shows the empty state instead of any network, and every success
     * path ends with hideLoading and onLoginComplete; on failure the empty state is shown together
     * with the error.
     */
    private fun onNetworksLoaded(result: SsoResult<List<SocialNetwork>>) {
        if (result.isSuccess) {
            // A successful result is assumed to hold a non-null list, so a null value throws here.
            result.value!!.apply {
                if (isEmpty()) {
                    loginOrRegisterView.showEmptyState()
                } else {
                    forEach { loginOrRegisterView.showSocialNetwork(it) }
                }
            }
            loginOrRegisterView.hideLoading()
            loginOrRegisterView.onLoginComplete()

        } else {
            loginOrRegisterView.hideLoading()
            loginOrRegisterView.showEmptyState()
            loginOrRegisterView.showError(result.error!!)
        }
    }

    private fun onNetworksLoadFailed(throwable: Throwable) {
        loginOrRegisterView.hideLoading()
        loginOrRegisterView.showEmptyState()
        loginOrRegisterView.showError(errorMapper.mapError(throwable))
    }

    private fun fetchUserInfo() {
        disposables.add(
            ssoRepository.getUserInfo()
                .compose(userInfoTransformer())
                .subscribe { onUserInfoFetched(it) }
        )
    }

    private fun onUserInfoFetched(result: SsoResult<UserInfo>) {
        if (result.isSuccess) {
            displayUserInfo(result)
        } else {
            showError(result.error!!)
        }
    }

    private fun displayUserInfo(result: SsoResult<UserInfo>) {
        analytics.trackLogin()
        loginOrRegisterView.hideLoading()
        loginOrRegisterView.showUserInfo(result)
    }

    /**
     * This init block comes after the property declarations, so disposables is already set when
     * loadSocialNetworks adds to it.
     */
    init {
        loadSocialNetworks()
    }

    private fun handleRegisteredEmail(intent: Intent?) {
        // A missing intent or extra gives an empty email, which is still passed on to the view.
        val registeredEmail = intent?.getStringExtra("registered_email_address") ?: ""
        disposables.add(
            ssoRepository.getUserInfo()
                .compose(userInfoTransformer())
                .subscribe { onRegisteredUserInfo(registeredEmail, it) }
        )
    }


    /**
     * Registration is tracked only on success, but the result is forwarded to the repository and
     * the email is shown whatever the outcome.
     */
    private fun onRegisteredUserInfo(email: String, userInfoResult: SsoResult<UserInfo>) {
        if (userInfoResult.isSuccess) {
            analytics.trackRegistration(userInfoResult.value!!, AccountType.Email)
        }
        ssoRepository.notifyUserInfo(userInfoResult)
        loginOrRegisterView.showRegisteredEmail(email)
    }

    private fun showError(error: SsoError) {
        loginOrRegisterView.hideLoading()
        loginOrRegisterView.showError(error)
        analytics.trackError(error.message)
    }

    private fun loginWithAccessToken(intent: Intent?) {
        // A missing token is saved as an empty string and still used for the user-info fetch.
        val tokenString = intent?.getStringExtra("accesstoken") ?: ""
        ssoRepository.saveAccessToken(tokenString)
        (loginCredentialsProvider() as LoginCredentialsProvider).fetchUserInfo(tokenString, object : LoginCallback {

            // Success persists the social login and shows the user, while failure hides loading,
            // shows the error and tracks it.
            override fun onResult(userInfo: SsoResult<UserInfo>) {
                if (userInfo.isSuccess) {
                    persistUserInfo(userInfo)
                } else {
                    showError(userInfo.error!!)
                }
            }
        })
    }

    /**
     * Tells the repository about the social login before updating analytics and the view.
     */
    private fun persistUserInfo(result: SsoResult<UserInfo>) {
        ssoRepository.socialLogged(result)
        analytics.trackLogin()
        loginOrRegisterView.hideLoading()
        loginOrRegisterView.showUserInfo(result)
    }

    fun dispose() {
        disposables.clear()
    }

    fun clearSession() {
        ssoRepository.clearSsoCallback()
    }

    // 200/2: social login returning an access token; 2: registration; 1: email login
    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Only these three request and result pairs act; any other combination, such as a
        // cancelled result for request 1 or 2, is ignored.
        if (requestCode == LoginCredentialsProvider.REQUEST_SOCIAL_LOGIN && resultCode == 2) {
            loginWithAccessToken(intent)
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            handleRegisteredEmail(intent)
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            fetchUserInfo()
        }
    }

    fun loginWithSocialNetwork(socialNetwork: SocialNetwork) {
        // Credentials are built fresh on each call from the provider function.
        val loginCredentials = loginCredentialsProvider()
        loginOrRegisterView.showLoading()
        ssoRepository.socialLogin(socialNetwork, loginCredentials)
    }

    /**
     * Callbacks the presenter drives; the finishing paths shown here call hideLoading before
     * showing results or errors.
     */
    interface LoginOrRegisterView {
        fun showSocialNetwork(socialNetwork: SocialNetwork)
        fun showEmptyState()
        fun showError(error: SsoError)
        fun hideLoading()
        fun showLoading()
        fun onLoginComplete()
        fun showUserInfo(userInfo: SsoResult<UserInfo>)
        fun showRegisteredEmail(email: String)
    }
}
