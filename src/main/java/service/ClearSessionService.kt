package service

import android.content.Context

/** Ends the sign-in session kept by the SDK. */
interface ClearSessionService {
    fun clearSession(context: Context)
}
