package com.jaltevio.sso.data.email

/** What an email log in sends: the address and the password. */
data class LoginParams(val email: String, val password: String)
