package model

import callback.LoginCallback
import com.jaltevio.sso.data.email.LoginParams

/**
 * Where a sign-in gets its credentials: a social provider's flow or the given login parameters.
 */
interface LoginCredentials {
    fun socialLogin(socialNetwork: SocialNetwork)
    fun login(loginParams: LoginParams, callback: LoginCallback)
}
