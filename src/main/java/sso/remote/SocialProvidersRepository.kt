/*
 * Loads the app configuration for an API key and turns its social schema providers into
 * SocialNetwork entries for the publication, always wrapped as a success result.
 */
package sso.remote

import app.sso.ProviderAccountTypes
import com.jaltevio.sso.data.api.LoginRadiusRemoteService
import app.sso.SsoResult
import io.reactivex.Single
import model.SocialNetwork

internal class SocialProvidersRepository(
    private val remoteService: LoginRadiusRemoteService.Endpoints,
    private val publicationName: String,
    private val configUrl: String
) {
    fun fetchSocialProviders(apiKey: String): Single<SsoResult<List<SocialNetwork>>> =
        remoteService
            .socialProviders(configUrl(), apiKey)
            .flatMap { response -> Single.just(convertProviders(response)) }

    private fun convertProviders(response: com.loginradius.androidsdk.response.config.ConfigResponse): SsoResult<List<SocialNetwork>> =
        SsoResult.success(ProviderAccountTypes.mapProviders(response.socialSchema.providers, publicationName))

    /**
     * Plain concatenation, so configUrl must end with a slash.
     */
    private fun configUrl(): String = "${configUrl}ciam/appInfo"
}
