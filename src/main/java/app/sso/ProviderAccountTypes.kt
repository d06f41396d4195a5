package app.sso

import account.AccountType
import com.loginradius.androidsdk.response.config.ConfigResponse
import model.SocialNetwork

/**
 * Social providers are named per publication, e.g. "google_<publication>".
 */
object ProviderAccountTypes {

    /** The account type of a provider name, with or without the publication suffix. */
    fun accountTypeFor(provider: String, publicationName: String): AccountType =
        AccountType.fromSocialNetwork(SocialNetwork(provider.removeSuffix("_$publicationName")))

    /** The providers set up for this publication, in the service's order. */
    fun mapProviders(providers: List<ConfigResponse.Provider>?, publicationName: String): List<SocialNetwork> =
        providers.orEmpty()
            .filter { it.name.endsWith("_$publicationName", ignoreCase = true) }
            .map { SocialNetwork(it.name) }
}
