package com.jaltevio.sso.data.email

/** The fields of the register form: the first step's, then the optional second step's. */
interface RegisterFieldFactory {
    fun allFields(): List<RegisterField>
    fun optionalFields(): List<RegisterField>
}
