/*
 * Ends the session by clearing the login that the SDK's LoginUtil stores.
 */
package services

import android.content.Context
import com.loginradius.androidsdk.resource.LoginUtil
import service.ClearSessionService

class ClearSessionServiceImpl : ClearSessionService {
    override fun clearSession(context: Context) {
        LoginUtil(context).clearLogin()
    }
}
