/*
 * Declares the sign-in operations the app uses and implements them over the sign-in SDK and the
 * service's remote repositories. SDK calls that take callbacks are wrapped in Observable.create,
 * so each subscription sends its own request. Each such callback emits one result and completes,
 * and failures arrive as error results rather than as stream errors. Registration chains three
 * steps: a SOTT, then the active consent forms, then the registration itself. Email verification
 * is the one shown step that stores a session, through startSession.
 */
package app.sso.login

import account.EmailCheckResult
import android.content.Context
import app.sso.ErrorMapper
import app.sso.ProfileMapper
import app.sso.RegisterRequest
import app.sso.SocialProviderRepository
import app.sso.SsoResult
import com.google.gson.JsonObject
import com.jaltevio.renfrewshirelive.R
import com.jaltevio.sso.data.api.LoginRadiusRemoteService
import com.jaltevio.sso.data.email.RegisterEmailMapper
import com.loginradius.androidsdk.LoginRadiusSDK
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.LoginUtil
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.login.LoginData
import com.loginradius.androidsdk.response.password.ForgotPasswordResponse
import com.loginradius.androidsdk.response.userprofile.LoginRadiusUltimateUserProfile
import errors.SsoError
import io.reactivex.Observable
import io.reactivex.Single
import model.SocialNetwork
import model.UserInfo
import sso.remote.ConsentFormsFetcher
import sso.remote.RegistrationRepository
import sso.remote.ResendVerificationRepository
import sso.remote.SottRepository
import sso.remote.UserProfileRepository
import sso.remote.UsernameAvailabilityChecker

/**
 * The app's side of the sign-in SDK and of the sign-in service's endpoints. Every answer is an
 * [SsoResult]; the SDK's failures are mapped by the ErrorMapper. A verified email address
 * starts a session: its access token is stored.
 */
interface LoginRadiusSdk {
    fun getSocialNetworks(): Observable<SsoResult<List<SocialNetwork>>>
    fun fetchUserInfo(accessToken: String): Single<SsoResult<UserInfo>>
    fun register(request: RegisterRequest): Observable<SsoResult<UserInfo>>
    fun verifyEmail(verificationToken: String): Observable<SsoResult<UserInfo>>
    fun resendVerification(email: String): Observable<SsoResult<EmailCheckResult>>
    fun setNickname(accessToken: String, nickname: String): Observable<SsoResult<Boolean>>
    fun isNicknameAvailable(nickname: String, context: Context): Observable<SsoResult<Boolean>>
    fun resetPassword(accessToken: String, newPassword: String, confirmPassword: String): Observable<SsoResult<Boolean>>

    /**
     * Keeps no state between calls: the repositories and AuthenticationAPI objects it uses are
     * built per call, except the injected social provider repository.
     */
    class LoginRadiusSdkImpl(
        private val context: Context,
        private val ssoConfig: SsoConfig,
        private val ssoProvidersRepository: SocialProviderRepository,
        private val registerEmailMapper: RegisterEmailMapper,
        private val remoteService: LoginRadiusRemoteService.Endpoints,
        private val errorMapper: ErrorMapper
    ) : LoginRadiusSdk {

        /** Sets the SDK up; the mails it sends link to the config's verification and reset URLs. */
        fun initialize() {
            LoginRadiusSDK.initialize(context, ssoConfig.verificationUrl, ssoConfig.resetPasswordUrl)
        }

        // The provider repository's Single, turned into an Observable to fit the interface.
        override fun getSocialNetworks(): Observable<SsoResult<List<SocialNetwork>>> =
            ssoProvidersRepository.getSocialProviders().toObservable()

        // Unlike the other calls this returns a Single, built from the config and the ErrorMapper.
        override fun fetchUserInfo(accessToken: String): Single<SsoResult<UserInfo>> =
            UserProfileRepository(ssoConfig, errorMapper).getUserProfile(accessToken)

        /** Asks for a SOTT and the active consent forms, then registers with both. */
        override fun register(request: RegisterRequest): Observable<SsoResult<UserInfo>> =
            SottRepository(remoteService, ssoConfig.apiUrl).generateSott(ssoConfig.apiKey(), ssoConfig.apiSecret)
                .flatMap { sott ->
                    ConsentFormsFetcher(remoteService, ssoConfig.configUrl).fetchActiveConsents(ssoConfig.apiKey())
                        .flatMap { consents ->
                            RegistrationRepository(ssoConfig).register(sott.value!!, consents, request, errorMapper, registerEmailMapper)
                        }
                }

        // Cold: nothing is sent until subscription, and every subscriber triggers its own
        // verification request.
        override fun verifyEmail(verificationToken: String): Observable<SsoResult<UserInfo>> = Observable.create { emitter ->
            val params = QueryParams().apply { verificationtoken = verificationToken }
            AuthenticationAPI().verifyEmail(params, object : AsyncHandler<LoginData> {
                override fun onSuccess(data: LoginData) {
                    // startSession stores the token before the user info is emitted, so
                    // subscribers already see a started session.
                    emitter.onNext(SsoResult.success(startSession(data)))
                    emitter.onComplete()
                }

                override fun onFailure(error: Throwable, errorcode: String) {
                    // A failure is mapped and emitted as a value, so the stream completes normally
                    // either way.
                    emitter.onNext(SsoResult.error(errorMapper.mapError(error)))
                    emitter.onComplete()
                }
            })
        }

        override fun resendVerification(email: String): Observable<SsoResult<EmailCheckResult>> =
            ResendVerificationRepository().resendVerification(email, errorMapper)

        override fun setNickname(accessToken: String, nickname: String): Observable<SsoResult<Boolean>> = Observable.create { emitter ->
            val params = QueryParams().apply { access_token = accessToken }
            // The nickname is sent as the profile's UserName field.
            val body = JsonObject().apply { addProperty("UserName", nickname) }
            AuthenticationAPI().updateProfile(params, body, object : AsyncHandler<LoginRadiusUltimateUserProfile> {
                override fun onSuccess(data: LoginRadiusUltimateUserProfile) {
                    // Only success is reported; the returned profile is not passed on.
                    emitter.onNext(SsoResult.success(true))
                    emitter.onComplete()
                }

                override fun onFailure(error: Throwable, errorcode: String) {
                    emitter.onNext(SsoResult.error(errorMapper.mapError(error)))
                    emitter.onComplete()
                }
            })
        }

        // Unlike the other calls, this takes a context, which is passed on to the checker.
        override fun isNicknameAvailable(nickname: String, context: Context): Observable<SsoResult<Boolean>> =
            UsernameAvailabilityChecker().checkUsername(nickname, errorMapper, context)

        /** [accessToken] is the reset token from the password mail's link. */
        override fun resetPassword(accessToken: String, newPassword: String, confirmPassword: String): Observable<SsoResult<Boolean>> {
            // Checked locally first. A mismatch yields code -6 on the password field, the same
            // code ErrorMapper uses for a password failure, and no request is sent.
            if (newPassword != confirmPassword) {
                return Observable.just(
                    SsoResult.error(
                        SsoError.Builder(-6).message(context.getString(R.string.sso_error_passwords_differ)).field("password").build()
                    )
                )
            }
            // Also cold, so the reset request goes out once per subscription.
            return Observable.create { emitter ->
                val body = JsonObject().apply {
                    // The reset token goes to the service as resettoken, beside the new password;
                    // the confirmation is not sent.
                    addProperty("resettoken", accessToken)
                    addProperty("password", newPassword)
                }
                AuthenticationAPI().resetPasswordByResetToken(body, object : AsyncHandler<ForgotPasswordResponse> {
                    override fun onSuccess(data: ForgotPasswordResponse) {
                        emitter.onNext(SsoResult.success(true))
                        emitter.onComplete()
                    }

                    // Failures are mapped like the other calls, so a service code becomes an app
                    // code; for example, 1134 becomes -6 on the password field.
                    override fun onFailure(error: Throwable, errorcode: String) {
                        emitter.onNext(SsoResult.error(errorMapper.mapError(error)))
                        emitter.onComplete()
                    }
                })
            }
        }

        // Stores the access token through LoginUtil, then maps the returned profile for this
        // publication.
        private fun startSession(data: LoginData): UserInfo {
            LoginUtil(context).setLogin(data.access_token)
            return ProfileMapper.mapProfile(data.Profile, ssoConfig.publicationName())
        }
    }
}
