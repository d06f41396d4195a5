package service

import app.sso.SsoResult
import model.UserInfo

/** The signed-in user's profile, kept on the device, and whether a session exists. */
interface ProfileStorage {
    fun save(user: UserInfo)
    fun loadUser(): SsoResult<UserInfo>
    fun hasStoredUser(): Boolean
    fun isLoggedIn(): Boolean
    fun clear()
}
