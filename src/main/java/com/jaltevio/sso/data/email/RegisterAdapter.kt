package com.jaltevio.sso.data.email

/** Gives the register form the process that registers its values with the sign-in service. */
interface RegisterAdapter {
    fun mapper(): RegisterProcess
}
