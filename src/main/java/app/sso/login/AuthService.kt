/*
 * AuthService defines the app's sign-in, registration, account and profile operations, and
 * AuthServiceImpl keeps the stored profile and the published user state in step with their
 * results. Successful login, registration, fetch or verification results are saved to
 * ProfileStorage first and then announced as SsoEvents on a PublishSubject. A BehaviorSubject
 * holding the current user is fed at construction from the stored profile and then from every
 * event, where a logged-out event turns it empty. Pending LoginCallback and RegisterCallback
 * fields are one-shot: each is called once with a result and then set to null. validate() checks
 * the stored user against UserValidationService, and for some error codes it records a notice and
 * drops the local user; showSsoNotice later logs out and shows those notices.
 */
package app.sso.login

import account.EmailCheckResult
import android.annotation.SuppressLint
import android.content.Context
import androidx.fragment.app.FragmentManager
import app.sso.SsoResult
import callback.ForgotPasswordCallback
import callback.LoginCallback
import callback.RegisterCallback
import com.loginradius.androidsdk.resource.LoginUtil
import com.jaltevio.sso.data.email.LoginParams
import com.jaltevio.sso.data.email.RegisterProcess
import login.LoginDialogFragment
import sso.SsoEvent
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.Single
import logging.Logger
import model.FieldValue
import model.LoginCredentials
import model.SocialNetwork
import model.UserInfo
import notice.SsoNoticeDialogFactory
import result.ResultOptional
import service.AccountVerificationService
import service.ClearSessionService
import service.ForgotPasswordService
import service.LoginService
import service.ProfileStorage
import service.SsoNoticeStorage
import service.UserValidationService

/**
 * Contract used by the app for authentication; the only implementation shown is the nested
 * AuthServiceImpl.
 */
interface AuthService {

    fun clearSession(context: Context)
    fun loginWithCallback(loginCallback: LoginCallback)
    fun showSsoNotice(context: Context, manager: FragmentManager)
    fun getUserInfoEvents(): Observable<SsoEvent>
    fun socialLogged(ssoResult: SsoResult<UserInfo>, ssoOrigin: SsoEvent.SsoEventOrigin = SsoEvent.SsoEventOrigin.Default)
    fun isLoggedIn(): Boolean
    fun verifyAccount(token: String): Observable<SsoResult<UserInfo>>
    fun setNickname(accessToken: String, nickname: String): Observable<SsoResult<Boolean>>
    fun forgotPassword(email: String, forgotPasswordCallback: ForgotPasswordCallback)
    fun checkEmail(email: String): Observable<SsoResult<EmailCheckResult>>
    fun resetPassword(accessToken: String, newPassword: String, confirmPassword: String): Observable<SsoResult<Boolean>>
    fun notifyUserInfo(userInfo: SsoResult<UserInfo>)
    fun registerLoginCallback(loginCallback: LoginCallback)
    fun showSsoEvent(ssoEventOrigin: SsoEvent.SsoEventOrigin, fragmentManager: FragmentManager)
    fun setSocialCallback(loginCallback: LoginCallback?)
    fun socialLogin(
        socialNetwork: SocialNetwork,
        loginCredentials: LoginCredentials
    )

    fun logout(context: Context)
    fun getAccessToken(): String
    fun clearLoginCallback()
    fun loginWithParams(
        loginParams: LoginParams,
        loginCredentials: LoginCredentials,
        callback: LoginCallback
    )

    fun sendVerificationEmail(email: String)
    fun getUserInfo(): Single<SsoResult<UserInfo>>

    fun clearRegisterCallback()

    fun isNicknameAvailable(nickname: String): Observable<SsoResult<Boolean>>

    fun fetchUserInfo(accessToken: String): Single<SsoResult<UserInfo>>

    fun getUserInfoSubject(): io.reactivex.subjects.BehaviorSubject<ResultOptional<UserInfo>>

    fun isSsoPending(): Boolean

    fun validate(): Completable

    fun clearSsoCallback()

    fun registerUser(values: Map<String, FieldValue>, registerProcess: RegisterProcess, callback: RegisterCallback)

    fun clearProfile()

    fun saveAccessToken(token: String)

    /**
     * Holds mutable callback fields and subjects without synchronization, so one instance is
     * expected to be shared as the single source of user state.
     */
    class AuthServiceImpl(
        private val loginService: LoginService,
        private val profileStorage: ProfileStorage,
        private val clearSessionService: ClearSessionService,
        private val forgotPasswordService: ForgotPasswordService,
        private val userValidationService: UserValidationService,
        private val ssoNoticeStorage: SsoNoticeStorage,
        private val accountVerificationService: AccountVerificationService,
        private val loginRadiusSdk: LoginRadiusSdk,
        private val context: Context
    ) : AuthService {

        // Pending callbacks for social, parameter-based, SSO and registration flows; each stays
        // set until a result reaches it or its clear method runs.
        private var socialCallback: LoginCallback? = null
        private var loginCallback: LoginCallback? = null
        private var ssoCallback: LoginCallback? = null
        private var registerCallback: RegisterCallback? = null
        // A PublishSubject does not replay, so subscribers only receive events emitted after they
        // subscribe.
        private val userInfoSubject = io.reactivex.subjects.PublishSubject.create<SsoEvent>()
        // Starts with an empty value, so a subscriber that arrives before any user is known gets
        // "no user" instead of waiting.
        private val userInfoState: io.reactivex.subjects.BehaviorSubject<ResultOptional<UserInfo>> = io.reactivex.subjects.BehaviorSubject.createDefault(ResultOptional.empty<UserInfo>())

        // The subject fields above are initialized before this block runs; moving the block above
        // them would make setupUserInfoSubject see null subjects.
        init {
            setupUserInfoSubject()
        }

        private fun clearSocialCallback() {
            socialCallback = null
        }

        // Storage and session are cleared before the event goes out, so subscribers reacting to
        // "loggedOut" already see the logged-out state.
        private fun handleLoadedUser(user: UserInfo) {
            profileStorage.clear()
            clearSession(context)
            userInfoSubject.onNext(SsoEvent.Factory.loggedOut(user))
        }

        // Requires validateResult to carry an error and ssoResult to carry a user, because both
        // are unwrapped with !!. Any code not listed falls through to else and leaves storage,
        // session and notices untouched.
        private fun handleSsoError(ssoResult: SsoResult<UserInfo>, validateResult: SsoResult<UserInfo>) {
            val error = validateResult.error!!
            // Only these validation error codes store a notice and drop the local user
            when (error.code) {
                -41 -> {
                    ssoNoticeStorage.add(error.cause)
                    handleLoadedUser(ssoResult.value!!)
                }
                -40 -> {
                    // For this code the user is dropped only when the stored profile is not
                    // complete; a complete profile is kept and no notice is stored.
                    if (!ssoResult.value!!.isComplete) {
                        ssoNoticeStorage.add(validateResult.error!!.cause)
                        handleLoadedUser(ssoResult.value!!)
                    }
                }
                -38,
                -37,
                -28,
                -21 -> {
                    ssoNoticeStorage.add(error.cause)
                    handleLoadedUser(ssoResult.value!!)
                }
                else -> {
                }
            }
        }

        // Only reached from a successful validation result, so value is non-null here.
        private fun saveUserInfo(userInfoResult: SsoResult<UserInfo>) {
            profileStorage.save(userInfoResult.value!!)
        }

        // Failed fetches are neither saved nor announced, and the Single still passes them on to
        // the caller.
        private fun onUserInfoFetched(userInfoResult: SsoResult<UserInfo>) {
            if (userInfoResult.isSuccess) {
                val user = userInfoResult.value!!
                profileStorage.save(user)
                userInfoSubject.onNext(SsoEvent.Factory.saved(user))
            }
        }

        private fun onAccountVerified(userInfoResult: SsoResult<UserInfo>) {
            if (userInfoResult.isSuccess) {
                val user = userInfoResult.value!!
                profileStorage.save(user)
                userInfoSubject.onNext(SsoEvent.Factory.updated(user))
            }
        }

        // The caller's callback runs on every result, including failures, but only after a
        // successful result has been saved and emitted with the Default origin.
        private fun onSocialLoginResult(callback: LoginCallback, userInfoResult: SsoResult<UserInfo>) {
            emitSsoResult(userInfoResult, SsoEvent.SsoEventOrigin.Default)
            callback.onResult(userInfoResult)
        }

        // Saving happens before onNext, so a subscriber that reads ProfileStorage while handling
        // the event sees the new user.
        private fun emitSsoResult(userInfoResult: SsoResult<UserInfo>, ssoEventOrigin: SsoEvent.SsoEventOrigin) {
            if (userInfoResult.isSuccess) {
                val user = userInfoResult.value!!
                profileStorage.save(user)
                userInfoSubject.onNext(SsoEvent.Factory.withOrigin(user, ssoEventOrigin))
            }
        }

        // Same ordering as emitSsoResult, but the event is a registered event and the callback
        // always runs afterwards.
        private fun onRegisterResult(callback: RegisterCallback, userInfoResult: SsoResult<UserInfo>) {
            if (userInfoResult.isSuccess) {
                val user = userInfoResult.value!!
                profileStorage.save(user)
                userInfoSubject.onNext(SsoEvent.Factory.registered(user))
            }
            callback.onResult(userInfoResult)
        }

        @SuppressLint("CheckResult")
        private fun setupUserInfoSubject() {
            Logger.debug(">>> Setting up info subject")
            // Merges a one-time read of the stored profile with the live event stream; the empty
            // default is emitted first, then the stored user, then one value per event. The
            // Disposable is discarded, which is why CheckResult is suppressed.
            Observable.merge(
                getUserInfo()
                    .map { toUserInfo(it) }
                    .toObservable(),
                getUserInfoEvents()
                    .map { toUserInfoOrEmpty(it) }
            ).doOnNext { logUserInfoUpdate(it) }
                .subscribe { userInfoState.onNext(it) }
        }

        private fun toUserInfo(it: SsoResult<UserInfo>): ResultOptional<UserInfo> {
            return ResultOptional.of(it.value)
        }

        private fun toUserInfoOrEmpty(it: SsoEvent): ResultOptional<UserInfo> {
            // A LoggedOut event still carries the user that left, so it is mapped to empty
            // explicitly instead of using its value.
            return if (it is SsoEvent.LoggedOut) ResultOptional.empty() else ResultOptional.of(it.value)
        }

        private fun logUserInfoUpdate(it: ResultOptional<UserInfo>) {
            Logger.debug(">>> User Info Subject Updated")
        }

        override fun clearSession(context: Context) {
            clearSessionService.clearSession(context)
        }

        override fun loginWithCallback(loginCallback: LoginCallback) {
            ssoCallback = loginCallback
            loginService.startLogin()
        }

        override fun showSsoNotice(context: Context, manager: FragmentManager) {
            // Notices are only shown when some were stored by handleSsoError; the user is logged
            // out first so the dialog appears over a signed-out state. The notices are read but
            // not removed here.
            if (ssoNoticeStorage.hasNotices()) {
                val applicationContext = context.applicationContext
                logout(applicationContext)
                SsoNoticeDialogFactory.newInstance(ssoNoticeStorage.getNotices())
                    .show(manager, "SsoNoticeCentreDialogFragment")
            }
        }

        override fun getUserInfoEvents(): Observable<SsoEvent> {
            return userInfoSubject
        }

        override fun socialLogged(ssoResult: SsoResult<UserInfo>, ssoOrigin: SsoEvent.SsoEventOrigin) {
            // The result is saved and emitted before any callback runs, so callbacks observe the
            // updated profile.
            emitSsoResult(ssoResult, ssoOrigin)
            // Each callback is one-shot: it is invoked once and then cleared. clearSocialCallback
            // resets socialCallback and clearSsoCallback resets ssoCallback.
            socialCallback?.let {
                it.onResult(ssoResult)
                clearSocialCallback()
            }
            ssoCallback?.let {
                it.onResult(ssoResult)
                clearSsoCallback()
            }
        }

        override fun isLoggedIn(): Boolean {
            return profileStorage.isLoggedIn()
        }

        // Every successful emission from the verification stream is saved and announced as an
        // updated event; failures pass through unchanged.
        override fun verifyAccount(token: String): Observable<SsoResult<UserInfo>> {
            return accountVerificationService.verify(token)
                .doOnNext { onAccountVerifiedResult(it) }
        }

        override fun setNickname(accessToken: String, nickname: String): Observable<SsoResult<Boolean>> {
            return loginRadiusSdk.setNickname(accessToken, nickname)
        }

        override fun forgotPassword(email: String, forgotPasswordCallback: ForgotPasswordCallback) {
            forgotPasswordService.forgotPassword(email, forgotPasswordCallback)
        }

        override fun checkEmail(email: String): Observable<SsoResult<EmailCheckResult>> {
            return accountVerificationService.checkEmail(email)
        }

        override fun resetPassword(accessToken: String, newPassword: String, confirmPassword: String): Observable<SsoResult<Boolean>> {
            return loginRadiusSdk.resetPassword(accessToken, newPassword, confirmPassword)
        }

        // Unlike socialLogged, this only delivers the result: nothing is saved and no event is
        // emitted. Pending callbacks run in register, social, login order, and each is cleared
        // after its call.
        override fun notifyUserInfo(userInfo: SsoResult<UserInfo>) {
            registerCallback?.let {
                it.onResult(userInfo)
                clearRegisterCallback()
            }
            socialCallback?.let {
                it.onResult(userInfo)
                clearSocialCallback()
            }
            loginCallback?.let {
                it.onResult(userInfo)
                clearLoginCallback()
            }
        }

        // Replacing the field drops any earlier pending login callback without calling it, and the
        // login service is reset for the new attempt.
        override fun registerLoginCallback(loginCallback: LoginCallback) {
            this.loginCallback = loginCallback
            loginService.resetLogin()
        }

        override fun showSsoEvent(ssoEventOrigin: SsoEvent.SsoEventOrigin, fragmentManager: FragmentManager) {
            LoginDialogFragment.showLogin(ssoEventOrigin, fragmentManager)
        }

        // Passing null clears the pending social callback, but the login service is still reset.
        override fun setSocialCallback(loginCallback: LoginCallback?) {
            this.socialCallback = loginCallback
            loginService.resetLogin()
        }

        // The result is not handled here; it arrives later through socialLogged or notifyUserInfo,
        // depending on how the caller wires it.
        override fun socialLogin(socialNetwork: SocialNetwork, loginCredentials: LoginCredentials) {
            loginCredentials.socialLogin(socialNetwork)
        }

        // The user is read before storage is cleared so the "loggedOut" event still carries it. Any
        // exception is swallowed, so a failing step skips the steps after it.
        override fun logout(context: Context) {
            try {
                val user = profileStorage.loadUser().value
                profileStorage.clear()
                userInfoSubject.onNext(SsoEvent.Factory.loggedOut(user))
                // Subscribers to the loggedOut event run before the session is cleared, which is
                // the reverse of the order in handleLoadedUser.
                clearSession(context)
            } catch (e: Exception) {

            }
        }

        // A new LoginUtil is built on each call, and the token is read from the state that the
        // LoginRadius SDK keeps for this context.
        override fun getAccessToken(): String {
            val loginUtil = LoginUtil(context)
            return loginUtil.accessToken
        }

        override fun clearLoginCallback() {
            loginCallback = null
        }

        override fun loginWithParams(
            loginParams: LoginParams,
            loginCredentials: LoginCredentials,
            callback: LoginCallback
        ) {
            // The caller's callback is wrapped so that every result first goes through
            // onSocialLoginResult, which saves it and emits it with the Default origin before
            // handing it back.
            loginCredentials.login(loginParams, object : LoginCallback {
                override fun onResult(userInfo: SsoResult<UserInfo>) {
                    onSocialLoginResult(callback, userInfo)
                }
            })
        }

        override fun sendVerificationEmail(email: String) {
            accountVerificationService.sendVerificationEmail(email)
        }

        // fromCallable defers the read, so loadUser runs again on each subscription and on the
        // subscribing thread; a thrown exception becomes the Single's error.
        override fun getUserInfo(): Single<SsoResult<UserInfo>> {
            return Single.fromCallable {
                profileStorage.loadUser()
            }
        }

        override fun clearRegisterCallback() {
            registerCallback = null
        }

        override fun isNicknameAvailable(nickname: String): Observable<SsoResult<Boolean>> {
            return loginRadiusSdk.isNicknameAvailable(nickname, context)
        }

        // Successful results are saved and emitted as saved events as a side effect of the Single,
        // so nothing happens unless a caller subscribes.
        override fun fetchUserInfo(accessToken: String): Single<SsoResult<UserInfo>> {
            return loginRadiusSdk.fetchUserInfo(accessToken)
                .doOnSuccess { onUserInfoFetched(it) }
        }

        override fun getUserInfoSubject(): io.reactivex.subjects.BehaviorSubject<ResultOptional<UserInfo>> {
            return userInfoState
        }

        // True when storage reports a login but holds no user profile yet, for example a session
        // that exists before its profile has been saved.
        override fun isSsoPending(): Boolean {
            return this.isLoggedIn() && !profileStorage.hasStoredUser()
        }

        // Trace: load the stored user; if that load failed, clear a leftover user; if it
        // succeeded, run server validation and either save the validated user or handle its error
        // code. Nothing runs until the Completable is subscribed.
        override fun validate(): Completable {
            return getUserInfo().flatMapCompletable { userInfoResult ->
                applyUserInfoValidation(userInfoResult)
            }
        }

        private fun applyUserInfoValidation(userInfoResult: SsoResult<UserInfo>): CompletableSource {
            return if (userInfoResult.isSuccess) {
                validateUserInfo(userInfoResult)
            } else {
                // fromAction defers the clearing until subscription, and it completes normally, so
                // validate() does not report the failed load as an error.
                Completable.fromAction { saveUserInfoAction(userInfoResult) }
            }
        }

        private fun validateUserInfo(userInfoResult: SsoResult<UserInfo>): CompletableSource {
            // The stored user result is kept alongside, because handleSsoError needs it to decide
            // whether to drop the local user.
            return userValidationService.validate().flatMapCompletable { validateResult ->
                applyValidation(userInfoResult, validateResult)
            }
        }

        private fun applyValidation(userInfoResult: SsoResult<UserInfo>, validateResult: SsoResult<UserInfo>): CompletableSource {
            // Deferred with fromAction, so an exception from storage or from the !! unwraps inside
            // becomes a Completable error instead of being thrown at assembly.
            return Completable.fromAction { applyValidationResult(validateResult, userInfoResult) }
        }

        // For a failed load that still carries a user, storage and session are cleared and
        // loggedOut is emitted; with a null value nothing happens.
        private fun saveUserInfoAction(userInfoResult: SsoResult<UserInfo>) {
            userInfoResult.value?.let { handleLoadedUser(it) }
        }

        // On success the user returned by validation replaces the stored one without emitting an
        // event, so the BehaviorSubject keeps its previous value.
        private fun applyValidationResult(validateResult: SsoResult<UserInfo>, userInfoResult: SsoResult<UserInfo>) {
            if (validateResult.isSuccess) {
                saveUserInfo(validateResult)
            } else {
                handleSsoError(userInfoResult, validateResult)
            }
        }

        override fun clearSsoCallback() {
            ssoCallback = null
        }

        override fun registerUser(values: Map<String, FieldValue>, registerProcess: RegisterProcess, callback: RegisterCallback) {
            // The caller's callback is wrapped so a successful registration is saved and announced
            // as registered before the caller sees the result.
            registerProcess.register(values, object : RegisterCallback {
                override fun onResult(userInfo: SsoResult<UserInfo>) {
                    onRegisterResult(callback, userInfo)
                }
            })
        }

        // Clears only stored profile data; no event is emitted and the session is untouched,
        // unlike logout.
        override fun clearProfile() {
            profileStorage.clear()
        }

        // Stores the token through the SDK's LoginUtil for this context; getAccessToken reads it
        // back the same way.
        override fun saveAccessToken(token: String) {
            val loginUtil = LoginUtil(context)
            loginUtil.setLogin(token)
        }

        private fun onAccountVerifiedResult(userInfoResult: SsoResult<UserInfo>) {
            onAccountVerified(userInfoResult)
        }

    }
}
