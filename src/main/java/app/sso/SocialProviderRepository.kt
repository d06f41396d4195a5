/*
 * Serves the LoginRadius social provider list from a cache held in the companion object, so every
 * instance shares it. getSocialProviders fetches remotely only on a cache miss and caches
 * successful results, and getProviderForAccount builds on it to pick the provider whose account
 * type matches.
 */
package app.sso

import account.AccountType
import model.SocialNetwork
import cache.TimedCache
import com.jaltevio.sso.data.api.LoginRadiusRemoteService
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import app.sso.login.SsoConfig
import sso.remote.SocialProvidersRepository
import java.util.concurrent.TimeUnit

/**
 * Wrapper around fetching and caching of social providers.
 *
 * Providers are cached for 24 hours.
 */
class SocialProviderRepository(private val ssoConfig: SsoConfig, private val remoteService: LoginRadiusRemoteService.Endpoints) {
    companion object {
        private val providersCache = TimedCache<List<SocialNetwork>>(cacheExpiryInMillis = TimeUnit.HOURS.toMillis(24))

        /**
         * An error result becomes an empty Maybe, so callers of getProviderForAccount cannot tell
         * a failed fetch from a missing provider.
         */
        private fun providerOrEmpty(repository: SocialProviderRepository, accountType: AccountType, result: SsoResult<List<SocialNetwork>>): MaybeSource<SocialNetwork> = if (result.isSuccess) {
            repository.findProvider(accountType, result.value!!)
        } else {
            Maybe.empty()
        }

        private fun cacheProviders(result: SsoResult<List<SocialNetwork>>) {
            // Failed results are not stored, so the next call fetches again.
            if (result.isSuccess) {
                providersCache.put(PROVIDERS_KEY, result.value!!)
            }
        }

        private const val PROVIDERS_KEY = "providers"
    }

    fun getProviderForAccount(accountType: AccountType): Maybe<SocialNetwork> = getSocialProviders().flatMap { providerOrEmpty(this, accountType, it) }

    /**
     * Compares account types by reference and returns the first match, or empty.
     */
    private fun findProvider(accountType: AccountType, providers: List<SocialNetwork>): Maybe<SocialNetwork> = providers.find { AccountType.fromSocialNetwork(it) === accountType }?.let { Maybe.just(it) } ?: Maybe.empty()

    fun getSocialProviders(): Maybe<SsoResult<List<SocialNetwork>>> {
        val cachedProviders = providersCache.get(PROVIDERS_KEY)

        return if (cachedProviders == null) {
            // A new remote repository is built on each miss, read from the current SsoConfig.
            SocialProvidersRepository(remoteService, ssoConfig.publicationName(), ssoConfig.configUrl).fetchSocialProviders(ssoConfig.apiKey()).doOnSuccess { cacheProviders(it) }.toMaybe()
        } else {
            Maybe.just(SsoResult.success(cachedProviders))
        }
    }

}
