/*
 * Rejects null or empty text with code -1, returns 0 otherwise, and gives one fixed not-empty
 * error string for any code.
 */
package com.jaltevio.sso.data.email

import android.text.TextUtils
import model.FieldValue
import com.jaltevio.renfrewshirelive.R
class NotEmptyValidator : FieldValidator {

    // -1 marks an empty value, 0 a valid one
    override fun validate(value: String?, values: List<FieldValue>): Int =
        if (TextUtils.isEmpty(value)) -1 else 0

    override fun getErrorMessage(code: Int): Int = R.string.trinity_mirror_error_not_empty
}
