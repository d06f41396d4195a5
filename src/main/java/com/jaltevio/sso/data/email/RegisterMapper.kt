package com.jaltevio.sso.data.email

import model.FieldValue
import model.UserInfo

/** Turns the form's values into a register request of type [T], and a registered request into the user. */
interface RegisterMapper<T> {
    fun toRequest(fieldValues: Map<String, FieldValue>): T
    fun toUserInfo(response: T): UserInfo
}
