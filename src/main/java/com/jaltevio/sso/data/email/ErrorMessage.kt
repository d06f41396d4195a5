package com.jaltevio.sso.data.email

import android.content.Context

/**
 * Callers must supply a message or a real resource id, because 0 is not a valid string resource.
 */
class ErrorMessage(private val errorRes: Int = 0, private val message: String? = null) {

    // An explicit message takes precedence over the string resource
    fun resolve(context: Context): String {
        return message ?: context.getString(errorRes)
    }
}
