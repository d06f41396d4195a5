/*
 * Converts the two LoginRadius profile shapes into the app's UserInfo through private extensions
 * that fill the same fields: id, names, primary email, image URL, user name, account types and
 * verified flag. Untyped fields go through the asList, asString and stringOrDefault helpers, which
 * map null to an empty value.
 */
package app.sso

import account.AccountType
import model.UserInfo
import com.loginradius.androidsdk.response.login.Email
import com.loginradius.androidsdk.response.login.Profile
import com.loginradius.androidsdk.response.userprofile.LoginRadiusEmail
import com.loginradius.androidsdk.response.userprofile.LoginRadiusUltimateUserProfile
import com.loginradius.androidsdk.response.userprofile.identity.Identity

object ProfileMapper {

    /**
     * Takes the first entry typed Primary, ignoring case; with none, first throws
     * NoSuchElementException and the mapping fails.
     */
    private fun List<Email>.findPrimaryEmail(): String = first { it.type.equals("Primary", ignoreCase = true) }.value

    /**
     * Null or empty lists give an empty string, but a non-empty list lacking a Primary entry still
     * throws from first.
     */
    private fun List<LoginRadiusEmail>?.findPrimaryLoginRadiusEmail(): String = if (isNullOrEmpty()) "" else first { it.Type.equals("Primary", ignoreCase = true) }.Value

    private fun List<Identity>?.buildAccountTypes(provider: String, publicationName: String): Set<AccountType> {
        // Without identities only the profile's own provider is known
        if (isNullOrEmpty()) return setOf(ProviderAccountTypes.accountTypeFor(provider, publicationName))

        val accountTypes: MutableSet<AccountType> = mutableSetOf()
        // Example with publicationName pub: identities facebook_pub, apple_pub and google_other
        // keep only facebook_pub, since apple_ providers are dropped and the rest must contain
        // _pub, ignoring case.
        asList<Identity>()
            .filter { !it.provider.startsWith("apple_", true) }
            .filter {
                it.provider.contains("_${publicationName}", true)
            }
            .forEach {
                accountTypes.add(ProviderAccountTypes.accountTypeFor(it.provider, publicationName))
            }

        // Finally, add the account type of the profile's own provider
        accountTypes.add(ProviderAccountTypes.accountTypeFor(provider, publicationName))

        return accountTypes
    }

    private fun Profile.toUserProfile(publicationName: String): UserInfo = UserInfo(
        uid,
        firstName.asString(),
        lastName.asString(),
        email.findPrimaryEmail(),
        httpsImageUrl.asString(),
        userName.asString(),
        identities.asList<Identity>().buildAccountTypes(provider, publicationName),
        emailVerified
    )

    private fun LoginRadiusUltimateUserProfile.toUltimateUserProfile(publicationName: String)
        = UserInfo(
        ID,
        FirstName.stringOrDefault(""),
        LastName.stringOrDefault(""),
        Email.findPrimaryLoginRadiusEmail(),
        HttpsImageUrl.stringOrDefault(""),
        userName.stringOrDefault(""),
        identities.buildAccountTypes(Provider, publicationName),
        emailVerified
    )

    @Suppress("UNCHECKED_CAST")
    fun <T> Any?.asList(): List<T> = if (this == null) emptyList() else this as List<T>

    fun Any?.asString(): String = if (this == null) "" else this as String

    fun Any?.stringOrDefault(defaultValue: String): String = if (this != null) this as String else defaultValue

    fun mapProfile(profile: Profile, publicationName: String): UserInfo = profile.toUserProfile(publicationName)

    fun mapUltimateProfile(profile: LoginRadiusUltimateUserProfile, publicationName: String): UserInfo = profile.toUltimateUserProfile(publicationName)
}
