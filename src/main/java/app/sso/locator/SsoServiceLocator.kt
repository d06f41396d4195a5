/*
 * Factory functions that build each SSO service from dependencies passed in rather than held, so
 * the caller must wire them in order. The network endpoints come first, from an OkHttpClient and
 * Moshi; they feed the social provider repository, and both then feed createLoginRadius along with
 * the config and the error mapper. The resulting LoginRadiusSdk goes to the verification, status,
 * validation and registration factories, and createSsoManager combines the services into one
 * AuthService. Nothing is cached, so each call returns a new object.
 */
package app.sso.locator

import android.content.Context
import app.sso.ErrorMapper
import app.sso.RegisterAdapterImpl
import app.sso.SocialProviderRepository
import app.sso.login.AuthService
import app.sso.login.LoginRadiusSdk
import app.sso.login.SsoConfig
import com.jaltevio.sso.data.api.LoginRadiusRemoteService
import com.jaltevio.sso.data.api.LoginRadiusRemoteService.Endpoints
import com.jaltevio.sso.data.email.RegisterAdapter
import com.jaltevio.sso.data.email.RegisterEmailMapper
import com.jaltevio.sso.data.email.RegisterFieldFactory
import com.jaltevio.sso.data.email.RegistrationFieldProvider
import com.squareup.moshi.Moshi
import schedulers.SchedulerProvider
import okhttp3.OkHttpClient
import service.AccountVerificationService
import services.AccountVerificationServiceImpl
import service.ClearSessionService
import services.ClearSessionServiceImpl
import service.ForgotPasswordService
import services.ForgotPasswordServiceImpl
import service.LoginService
import services.LoginServiceImpl
import service.ProfileStorage
import services.ProfileStorageImpl
import service.SsoNoticeStorage
import services.SsoStatusService
import services.SsoStatusServiceImpl
import service.UserValidationService
import services.UserValidationServiceImpl

object SsoServiceLocator {
    fun createAccountVerificationService(
        context: Context,
        loginRadius: LoginRadiusSdk
    ): AccountVerificationService {
        return AccountVerificationServiceImpl(context, loginRadius)
    }

    fun createClearSessionService(): ClearSessionService {
        // Takes no arguments, so it can be built at any point in the wiring order.
        return ClearSessionServiceImpl()
    }

    fun createSsoStatusService(
        loginRadius: LoginRadiusSdk
    ): SsoStatusService {
        return SsoStatusServiceImpl(loginRadius)
    }

    fun createForgotPasswordService(
        schedulerProvider: SchedulerProvider,
        errorMapper: ErrorMapper
    ): ForgotPasswordService {
        // Needs no LoginRadiusSdk or Context, only the schedulers and the error mapper.
        return ForgotPasswordServiceImpl(schedulerProvider, errorMapper)
    }

    fun createLoginRadius(
        context: Context,
        config: SsoConfig,
        remoteService: Endpoints,
        ssoProvidersRepository: SocialProviderRepository,
        errorMapper: ErrorMapper
    ): LoginRadiusSdk {
        // The SDK object is constructed before the config check, but initialize() runs only after
        // the check passes.
        val loginRadiusSdk: LoginRadiusSdk.LoginRadiusSdkImpl = LoginRadiusSdk.LoginRadiusSdkImpl(
            context = context,
            ssoConfig = config,
            ssoProvidersRepository = ssoProvidersRepository,
            registerEmailMapper = RegisterEmailMapper(),
            remoteService = remoteService,
            errorMapper = errorMapper
        )
        // An empty apiKey(), siteName or apiSecret aborts with IllegalStateException before
        // initialize(). For example, a config with a key and a secret but an empty siteName still
        // throws.
        if (config.apiKey().isEmpty() || config.siteName.isEmpty() || config.apiSecret.isEmpty()) {
            throw IllegalStateException("You need init ServiceLocator with valid loginRadius key and siteName")
        }
        // Initialization happens here, so callers receive an SDK that is already initialized.
        loginRadiusSdk.initialize()
        return loginRadiusSdk
    }

    fun createErrorMapper(context: Context): ErrorMapper {
        return ErrorMapper(context)
    }

    fun createRemoteEndpoints(okHttpClient: OkHttpClient, moshi: Moshi): Endpoints {
        // Builds a new Retrofit instance on every call and returns its generated implementation of
        // Endpoints.
        return LoginRadiusRemoteService.retrofitBuilder(
            okHttpClient = okHttpClient,
            moshi = moshi
        )
            .build()
            .create(Endpoints::class.java)
    }

    fun createLoginService(context: Context): LoginService {
        return LoginServiceImpl(context)
    }

    fun createProfileStorage(
        context: Context
    ): ProfileStorage {
        return ProfileStorageImpl(context)
    }

    fun createRegistrationService(
        loginRadius: LoginRadiusSdk,
        errorMapper: ErrorMapper,
        schedulerProvider: SchedulerProvider
    ): RegisterAdapter {
        // Creates its own RegisterEmailMapper, separate from the instance given to the SDK in
        // createLoginRadius.
        return RegisterAdapterImpl(loginRadius, RegisterEmailMapper(), errorMapper, schedulerProvider)
    }

    fun createRegisterFieldFactory(): RegisterFieldFactory {
        // Returns RegistrationFieldProvider as the RegisterFieldFactory implementation. It needs
        // no dependencies.
        return RegistrationFieldProvider()
    }

    fun createSsoManager(
        context: Context,
        loginService: LoginService,
        profileStorage: ProfileStorage,
        clearSessionService: ClearSessionService,
        forgotPasswordService: ForgotPasswordService,
        userValidationService: UserValidationService,
        ssoNoticeStorage: SsoNoticeStorage,
        accountVerificationService: AccountVerificationService,
        loginRadius: LoginRadiusSdk
    ): AuthService {
        // Passes the nine given collaborators into AuthServiceImpl by name. Nothing is created
        // here.
        return AuthService.AuthServiceImpl(
            loginRadiusSdk = loginRadius,
            loginService = loginService,
            profileStorage = profileStorage,
            clearSessionService = clearSessionService,
            forgotPasswordService = forgotPasswordService,
            userValidationService = userValidationService,
            ssoNoticeStorage = ssoNoticeStorage,
            accountVerificationService = accountVerificationService,
            context = context
        )
    }

    fun createSsoNoticeStorage(context: Context): SsoNoticeStorage {
        return SsoNoticeStorage.SsoNoticeStorageImpl(context)
    }

    fun createSsoProvidersRepository(
        ssoConfig: SsoConfig,
        remoteService: Endpoints
    ): SocialProviderRepository {
        // Takes an Endpoints such as the one from createRemoteEndpoints. The resulting repository
        // is in turn an input to createLoginRadius.
        return SocialProviderRepository(ssoConfig = ssoConfig, remoteService = remoteService)
    }

    fun createUserValidationService(
        context: Context,
        loginRadius: LoginRadiusSdk
    ): UserValidationService {
        return UserValidationServiceImpl(context, loginRadius)
    }
}
