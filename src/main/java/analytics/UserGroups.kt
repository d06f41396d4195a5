package analytics

import model.UserInfo

/**
 * The analytics group a signed-in user is reported under: verified or not.
 */
object UserGroups {
    @JvmStatic
    fun groupOf(user: UserInfo): String = if (user.isVerified) "registered" else "unverified"
}
