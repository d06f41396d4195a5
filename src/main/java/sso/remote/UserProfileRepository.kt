/*
 * Reads the full profile for an access token through the LoginRadius SDK and maps it to UserInfo
 * for the configured publication, bridging the callback into a Single.
 */
package sso.remote

import app.sso.ErrorMapper
import app.sso.ProfileMapper
import app.sso.SsoResult
import app.sso.login.SsoConfig
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.userprofile.LoginRadiusUltimateUserProfile
import io.reactivex.Single
import model.UserInfo

internal class UserProfileRepository(
    private val ssoConfig: SsoConfig,
    private val errorMapper: ErrorMapper
) {
    fun getUserProfile(accessToken: String): Single<SsoResult<UserInfo>> {
        val params = QueryParams()

        // The token travels in the query params and is the only field set.
        params.access_token = accessToken
        // This is read when getUserProfile is called, not when the Single is subscribed.
        val publicationName = ssoConfig.publicationName()

        return Single.create<SsoResult<UserInfo>> { emitter ->
            AuthenticationAPI().readAllUserProfile(
                params,
                object : AsyncHandler<LoginRadiusUltimateUserProfile> {

                    override fun onSuccess(response: LoginRadiusUltimateUserProfile) {
                        val result = ProfileMapper.mapUltimateProfile(response, publicationName)
                        emitter.onSuccess(SsoResult.success(result))
                    }

                    override fun onFailure(throwable: Throwable, errorCode: String) {
                        // Failures also complete the Single through onSuccess with an error
                        // result, so subscribers never get onError from the SDK callback.
                        emitter.onSuccess(SsoResult.error(errorMapper.mapError(throwable)))
                    }
                }
            )
        }
    }
}
