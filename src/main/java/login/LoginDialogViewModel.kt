/*
 * Keeps the login state for LoginDialogFragment and publishes every login outcome through one
 * BehaviorSubject of LoginState. On the login-screen path, the auth service's callback pushes its
 * result straight into the subject. On the social path, the default account's provider is loaded
 * and a social login is started. On the activity-result path, the returned token is saved, user
 * info is fetched with it, and Success or Error is emitted. onCleared disposes subscriptions and
 * clears the auth service's callback.
 */
package login

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import errors.SsoError
import sso.SsoEvent.SsoEventOrigin
import app.terms.TermsNavigator
import analytics.Analytics
import io.reactivex.subjects.BehaviorSubject
import callback.LoginCallback
import io.reactivex.disposables.CompositeDisposable
import schedulers.SchedulerProvider
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.FlowableTransformer
import app.sso.SocialProviderRepository
import app.sso.SsoResult
import model.LoginCredentials
import social.LoginCredentialsProvider
import account.AccountType
import model.SocialNetwork
import model.UserInfo
import app.sso.login.AuthService

class LoginDialogViewModel(
    private val ssoRepository: AuthService,
    private val schedulerProvider: SchedulerProvider,
    private val analytics: Analytics,
    private val ssoProvidersRepository: SocialProviderRepository,
    private val termsAndPrivacyNavigator: TermsNavigator
) : ViewModel() {

    private val disposables =
        CompositeDisposable()
    /**
     * Has no initial value, so subscribers get nothing before the first outcome. After that, each
     * new subscriber receives the latest state first.
     */
    private val stateSubject: BehaviorSubject<LoginState> = BehaviorSubject.create()

    /**
     * Any failure while loading the provider becomes a generic error built with code 0. The
     * throwable is not passed on.
     */
    private fun onLoginFailed(error: Throwable) {
        emitError(SsoError.Builder(0).build())
    }

    private fun <T> flowableSchedulers(): FlowableTransformer<T, T> =
        schedulerProvider.applySchedulers()

    private fun <T> observableSchedulers(): ObservableTransformer<T, T> =
        schedulerProvider.applySchedulers()

    fun openTerms(context: Context) {
        termsAndPrivacyNavigator.openTerms(context)
    }

    fun openPrivacy(context: Context) {
        termsAndPrivacyNavigator.openPolicy(context)
    }

    /**
     * The error is tracked before it is published, so it is logged even when no one is subscribed.
     */
    private fun emitError(error: SsoError) {
        analytics.trackError(error.analyticsName())
        stateSubject.onNext(LoginState.Error(error))
    }

    /**
     * Logs the social login with its origin and clears the stored callback before publishing
     * Success, so subscribers see the repository already updated.
     */
    private fun emitSuccess(
        result: SsoResult<UserInfo>,
        origin: SsoEventOrigin
    ) {
        ssoRepository.socialLogged(result, origin)
        ssoRepository.clearLoginCallback()
        stateSubject.onNext(LoginState.Success(result))
    }

    /**
     * The credentials provider is created only here, once the social provider is known.
     */
    private fun onSocialProviderLoaded(
        loginCredentialsProvider: () -> LoginCredentials,
        socialProvider: SocialNetwork
    ) {
        ssoRepository.socialLogin(
            socialNetwork = socialProvider,
            loginCredentials = loginCredentialsProvider.invoke()
        )
    }

    fun fetchUserInfo() {
        // Opens the login screen; its social log in reports back here.
        ssoRepository.loginWithCallback(
            object :
                LoginCallback {
                override fun onResult(userInfo: SsoResult<UserInfo>) {
                    // The result is published as Success even when it failed. The fragment's
                    // dispatchResult then sends such a result to onError.
                    stateSubject.onNext(LoginState.Success(userInfo))
                }
            }
        )
    }

    override fun onCleared() {
        disposables.clear()
        // The login screen's callback must not outlive the dialog it reports to.
        ssoRepository.clearSsoCallback()
    }

    fun handleSsoResult(
        data: Intent?,
        ssoEventOrigin: SsoEventOrigin,
        loginCredentialsProvider: () -> LoginCredentials
    ) {
        // A null intent or a missing extra becomes an empty token, and the flow continues with it.
        val token = data?.getStringExtra("accesstoken") ?: ""
        ssoRepository.saveAccessToken(token)
        // Throws ClassCastException if the lambda returns any other LoginCredentials type. The
        // fragment's lambda uses LoginCredentialsProvider.create.
        val provider = loginCredentialsProvider.invoke() as LoginCredentialsProvider
        provider.fetchUserInfo(
            token,
            object :
                LoginCallback {
                override fun onResult(userInfo: SsoResult<UserInfo>) {
                    // A success is logged and published as Success. A failure is tracked and
                    // published as Error, and must carry a non-null error.
                    if (userInfo.isSuccess) {
                        emitSuccess(
                            result = userInfo,
                            origin = ssoEventOrigin
                        )
                    } else {
                        emitError(userInfo.error!!)
                    }
                }
            }
        )
    }

    fun observeState(): Observable<LoginState> {
        // Each subscriber gets its own stream with the provider's schedulers applied. The fragment
        // subscribes once per onActivityCreated.
        return stateSubject.compose(observableSchedulers())
    }

    fun startSocialLogin(
        loginCredentialsProvider: () -> LoginCredentials
    ) {
        // Kept in disposables, so clearing the view model cancels a provider lookup that has not
        // finished yet.
        disposables.add(
            ssoProvidersRepository.getProviderForAccount(AccountType.Default)
                .toFlowable()
                .compose(flowableSchedulers())
                .subscribe(
                    { onSocialProviderLoaded(loginCredentialsProvider, it) },
                    { onLoginFailed(it) }
                )
        )
    }

    sealed class LoginState {
        data class Error(val error: SsoError) : LoginState()
        /**
         * Carries the raw result, which on the login-screen path may itself be a failure.
         */
        data class Success(val userInfo: SsoResult<UserInfo>) : LoginState()
    }
}
