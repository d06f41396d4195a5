package sso

import model.UserInfo

/**
 * A change of the signed-in user, with the user it concerns ([value]) and where the sign-in
 * started ([origin]).
 */
sealed class SsoEvent(val value: UserInfo?, val origin: SsoEventOrigin) {

    /** Signed in, from [origin]. */
    class LoginSuccess(user: UserInfo, origin: SsoEventOrigin) : SsoEvent(user, origin)

    /** A new account has been registered. */
    class RegistrationSuccess(user: UserInfo) : SsoEvent(user, SsoEventOrigin.Default)

    /** The stored profile has been refreshed or verified. */
    class UserUpdated(user: UserInfo) : SsoEvent(user, SsoEventOrigin.Default)

    /** Signed out; [value] is the user who was signed in, if known. */
    class LoggedOut(user: UserInfo?) : SsoEvent(user, SsoEventOrigin.Default)

    override fun toString() = "${javaClass.simpleName}(origin=$origin, user=${value?.id})"

    /** Where a sign-in was asked for. */
    enum class SsoEventOrigin {
        Unknown, Default, Bookmarks, Notifications, Comments, Topics, Authors, MyAccount,
        Bookmark, TeaserList, Toolbar, LoginDialog, AuthorBio, Follow, Settings, Profile
    }

    companion object Factory {
        fun loggedOut(user: UserInfo?): SsoEvent = LoggedOut(user)
        fun saved(user: UserInfo): SsoEvent = UserUpdated(user)
        fun updated(user: UserInfo): SsoEvent = UserUpdated(user)
        fun withOrigin(user: UserInfo, origin: SsoEventOrigin): SsoEvent = LoginSuccess(user, origin)
        fun registered(user: UserInfo): SsoEvent = RegistrationSuccess(user)
    }
}
