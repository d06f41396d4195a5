package social

import android.app.Activity
import android.content.Intent
import app.sso.ProfileMapper
import app.sso.SsoResult
import app.sso.locator.SsoDependencies
import callback.LoginCallback
import com.jaltevio.sso.data.email.LoginParams
import com.loginradius.androidsdk.activity.SocialLoginActivity
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.LoginUtil
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.login.LoginData
import dagger.hilt.EntryPoints
import model.LoginCredentials
import model.SocialNetwork

/**
 * Signs in through the sign-in SDK from [activity]: a social provider's login screen, whose
 * result comes back to the activity as request [REQUEST_SOCIAL_LOGIN] with result code 2 and the
 * token in "accesstoken"; an email log in; or the profile behind an access token.
 */
class LoginCredentialsProvider private constructor(private val activity: Activity) : LoginCredentials {

    private val sso = EntryPoints.get(activity.applicationContext, SsoDependencies::class.java)

    override fun socialLogin(socialNetwork: SocialNetwork) {
        val intent = Intent(activity, SocialLoginActivity::class.java).putExtra("provider", socialNetwork.provider)
        activity.startActivityForResult(intent, REQUEST_SOCIAL_LOGIN)
    }

    /** On success the session's access token is kept before [callback] gets the user. */
    override fun login(loginParams: LoginParams, callback: LoginCallback) {
        val params = QueryParams().apply {
            email = loginParams.email
            password = loginParams.password
        }
        AuthenticationAPI().login(params, object : AsyncHandler<LoginData> {
            override fun onSuccess(data: LoginData) {
                LoginUtil(activity).setLogin(data.access_token)
                callback.onResult(SsoResult.success(ProfileMapper.mapProfile(data.Profile, sso.config.publicationName())))
            }

            override fun onFailure(throwable: Throwable, errorCode: String) {
                callback.onResult(SsoResult.error(sso.errorMapper.mapError(throwable)))
            }
        })
    }

    fun fetchUserInfo(accessToken: String, callback: LoginCallback) {
        sso.loginRadius.fetchUserInfo(accessToken)
            .subscribe(callback::onResult) { callback.onResult(SsoResult.error(sso.errorMapper.mapError(it))) }
    }

    companion object {
        const val REQUEST_SOCIAL_LOGIN = 200

        fun create(activity: Activity) = LoginCredentialsProvider(activity)
    }
}
