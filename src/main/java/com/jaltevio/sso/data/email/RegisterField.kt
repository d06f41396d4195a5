package com.jaltevio.sso.data.email

import androidx.annotation.StringRes

/**
 * One field of the register form: its [key] in the submitted values, its [label], the kind of
 * input it takes and the validators its value must pass, in order.
 */
class RegisterField(
    val key: String,
    @StringRes val label: Int,
    val type: FieldType,
    vararg validators: FieldValidator
) {
    val validators: Array<FieldValidator> = arrayOf(*validators)

    enum class FieldType { FIRST_NAME, LAST_NAME, EMAIL, PASSWORD }
}
