package app.sso.login

import android.content.Context
import app.terms.TermsNavigator
import com.jaltevio.renfrewshirelive.R

/**
 * The sign-in service's settings, from the app's configuration: the site's key, secret and name,
 * the publication whose social identities count, the links that verification and password reset
 * mails carry, and where the terms and privacy pages open. The given SOTT and main domain are not
 * read: registration asks the service for a fresh SOTT with the key and secret.
 */
class SsoConfig(
    private val context: Context,
    private val apiKey: String,
    val apiSecret: String,
    sott: String,
    val siteName: String,
    private val publicationName: String,
    val verificationUrl: String,
    val resetPasswordUrl: String,
    mainAppDomain: String,
    private val linkHandler: TermsNavigator
) {
    /** Base URL of the service's REST API (SOTT, consent updates). */
    val apiUrl: String
        get() = context.getString(R.string.lr_api_url)

    /** Base URL of the service's site configuration (social providers, consent forms). */
    val configUrl: String
        get() = context.getString(R.string.lr_config_url)

    fun apiKey(): String = apiKey

    fun publicationName(): String = publicationName

    fun applicationId(): String = context.packageName

    fun linkHandler(): TermsNavigator = linkHandler
}
