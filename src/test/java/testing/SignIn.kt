package testing

import app.sso.SsoResult
import app.sso.login.AuthService
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.response.login.LoginData
import com.loginradius.androidsdk.api.AuthenticationAPI
import model.UserInfo

/** Signs in through the sign-in SDK stand-in's social log in, as the session service does; the fetched user. */
fun AuthService.signIn(provider: String = "google_site"): SsoResult<UserInfo> {
    var token = ""
    AuthenticationAPI().socialLogin(provider, object : AsyncHandler<LoginData> {
        override fun onSuccess(data: LoginData) { token = data.access_token }
        override fun onFailure(error: Throwable, errorcode: String) = throw error
    })
    saveAccessToken(token)
    return fetchUserInfo(token).blockingGet()
}
