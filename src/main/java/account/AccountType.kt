package account

/**
 * How a user signs in: with an email address or through a social provider.
 */
enum class AccountType(private val provider: String) {
    Email("email"),
    Google("google"),
    Facebook("facebook"),
    Twitter("twitter"),
    Apple("apple"),
    Other("");

    companion object {
        /** The social provider the login dialog offers. */
        val Default: AccountType = Google

        /** The type of a provider such as "google" or "google_<site>"; Other when none matches. */
        fun fromSocialNetwork(socialNetwork: model.SocialNetwork): AccountType =
            entries.firstOrNull { it != Other && socialNetwork.provider.startsWith(it.provider, ignoreCase = true) }
                ?: Other
    }
}
