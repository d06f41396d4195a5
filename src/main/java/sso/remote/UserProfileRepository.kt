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
        val emptyKeyMap = QueryParams()

        emptyKeyMap.access_token = accessToken
        val publicationName = ssoConfig.publicationName()

        return Single.create<SsoResult<UserInfo>> { emitter ->
            AuthenticationAPI().readAllUserProfile(
                emptyKeyMap,
                object : AsyncHandler<LoginRadiusUltimateUserProfile> {

                    override fun onSuccess(myResponseObject: LoginRadiusUltimateUserProfile) {
                        val result = ProfileMapper.mapUltimateProfile(myResponseObject, publicationName)
                        emitter.onSuccess(SsoResult.success(result))
                    }

                    override fun onFailure(throwable: Throwable, errorCode: String) {
                        emitter.onSuccess(SsoResult.error(errorMapper.mapError(throwable)))
                    }
                }
            )
        }
    }
}
