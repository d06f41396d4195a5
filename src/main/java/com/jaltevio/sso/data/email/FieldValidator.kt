/*
 * Contract for checking one field against all field values; each returned code maps to a message
 * resource.
 */
package com.jaltevio.sso.data.email

import model.FieldValue

interface FieldValidator {
    fun validate(value: String?, values: List<FieldValue>): Int
    fun getErrorMessage(code: Int): Int
}
