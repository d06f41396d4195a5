package com.jaltevio.sso.data.email

import callback.RegisterCallback
import model.FieldValue

/** Registers a new account from the form's values; the outcome goes to [RegisterCallback]. */
fun interface RegisterProcess {
    fun register(values: Map<String, FieldValue>, callback: RegisterCallback)
}
