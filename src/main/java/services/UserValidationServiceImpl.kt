package services

import android.content.Context
import app.sso.SsoResult
import app.sso.login.LoginRadiusSdk
import com.loginradius.androidsdk.resource.LoginUtil
import errors.SsoError
import io.reactivex.Single
import model.UserInfo
import service.UserValidationService

/**
 * Reads the profile with the stored access token. Without a session (e.g. registered, not yet
 * verified) there is nothing to check: the error (code -1) drops nobody.
 */
class UserValidationServiceImpl(
    private val context: Context,
    private val loginRadius: LoginRadiusSdk
) : UserValidationService {

    override fun validate(): Single<SsoResult<UserInfo>> {
        val accessToken = LoginUtil(context).accessToken
        if (accessToken.isEmpty()) {
            return Single.just(SsoResult.error(SsoError.Builder(-1).message("No session").build()))
        }
        return loginRadius.fetchUserInfo(accessToken)
    }
}
