package testing

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.sso.SsoResult
import app.sso.login.AuthService
import com.jaltevio.renfrewshirelive.R
import com.loginradius.androidsdk.activity.SocialLoginActivity
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.response.login.LoginData
import com.loginradius.androidsdk.api.AuthenticationAPI
import login.LoginDialogFragment
import model.UserInfo
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity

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

/**
 * Signs in as a reader does from the login dialog showing over [activity]: its Google button, the sign-in stand-in's
 * social login screen, and that screen's result handed back to [activity].
 */
fun signInFromLoginDialog(activity: FragmentActivity) {
    var dialog: LoginDialogFragment? = null
    idleUntil {
        dialog = activity.supportFragmentManager.findFragmentByTag("LoginDialogFragment") as LoginDialogFragment?
        dialog?.view != null
    }
    dialog!!.requireView().findViewById<View>(R.id.login_dialog_google_button).performClick()
    var started: ShadowActivity.IntentForResult? = null
    idleUntil {
        started = shadowOf(activity).nextStartedActivityForResult
        started?.intent?.component?.className == SocialLoginActivity::class.java.name
    }
    val social = Robolectric.buildActivity(SocialLoginActivity::class.java, started!!.intent).setup().get()
    idleUntil { social.isFinishing }
    shadowOf(activity).receiveResult(started!!.intent, shadowOf(social).resultCode, shadowOf(social).resultIntent)
}
