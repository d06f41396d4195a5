/*
 * Supplies the registration form as four required fields: first name, last name and password are
 * checked only for being non-empty, and email is checked against the email pattern. One validator
 * instance of each kind is shared across fields, and no optional fields are offered.
 */
package com.jaltevio.sso.data.email

import com.jaltevio.renfrewshirelive.R
class RegistrationFieldProvider : RegisterFieldFactory {

    override fun allFields(): List<RegisterField> {
        val notEmptyValidator = NotEmptyValidator()
        val emailValidator = EmailValidator()
        return listOf(
            RegisterField("name", R.string.trinity_mirror_field_name, RegisterField.FieldType.FIRST_NAME, notEmptyValidator),
            RegisterField("last_name", R.string.trinity_mirror_field_last_name, RegisterField.FieldType.LAST_NAME, notEmptyValidator),
            RegisterField("email", R.string.trinity_mirror_field_email, RegisterField.FieldType.EMAIL, emailValidator),
            RegisterField("password", R.string.trinity_mirror_field_password, RegisterField.FieldType.PASSWORD, notEmptyValidator)
        )
    }

    override fun optionalFields() = emptyList<RegisterField>()
}
