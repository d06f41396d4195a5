/*
 * Checks a field value against Android's email address pattern (null is checked as an empty
 * string), returning 0 on a match and -1 otherwise.
 */
package com.jaltevio.sso.data.email

import android.util.Patterns
import model.FieldValue
import com.jaltevio.renfrewshirelive.R
class EmailValidator : FieldValidator {

    override fun validate(value: String?, values: List<FieldValue>): Int {
        return if (Patterns.EMAIL_ADDRESS.matcher(value ?: "").matches()) {
            0
        } else {
            -1
        }
    }

    override fun getErrorMessage(code: Int): Int = R.string.trinity_mirror_error_invalid_email_address
}
