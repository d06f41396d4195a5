/*
 * Maps a RegisterRequest to a UserInfo that holds its names and email, the email account type and
 * empty strings in the other text slots. It also builds that request from form values keyed by
 * field key.
 */
package com.jaltevio.sso.data.email

import app.sso.RegisterRequest
import account.AccountType
import model.FieldValue
import model.UserInfo

class RegisterEmailMapper : RegisterMapper<RegisterRequest> {

    override fun toUserInfo(response: RegisterRequest): UserInfo =
        UserInfo(
            "",
            response.firstName,
            response.lastName,
            response.email,
            "",
            "",
            setOf(AccountType.Email),
            false
        )

    /**
     * All four keys must be present, or the !! throws.
     */
    override fun toRequest(fieldValues: Map<String, FieldValue>): RegisterRequest =
        RegisterRequest(
            fieldValues["name"]!!.value,
            fieldValues["last_name"]!!.value,
            fieldValues["email"]!!.value,
            fieldValues["password"]!!.value
        )
}
