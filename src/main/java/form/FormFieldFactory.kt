/*
 * Turns a register field into a FormField: a TextInputLayout wrapping a TextInputEditText. The
 * hint comes from the field's label string and the input type from the field's type. Password
 * fields get a show-or-hide toggle. The FormField returned carries the field's key.
 */
package form

import android.content.Context
import android.text.InputType
import android.view.View
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jaltevio.sso.data.email.RegisterField
import com.jaltevio.sso.data.email.RegisterField.FieldType

/** Builds the input for a register field: a labelled text input with the keyboard its type needs. */
object FormFieldFactory {

    fun create(context: Context, field: RegisterField): FormField<TextInputLayout> {
        val layout = TextInputLayout(context)
        val input = TextInputEditText(layout.context)
        // Named ids (register_field_<key>) let the start host type into the form.
        input.id = context.resources.getIdentifier("register_field_" + field.key, "id", context.packageName)
            .takeIf { it != 0 } ?: View.generateViewId()
        input.inputType = inputTypeOf(field.type)
        layout.addView(input)
        // The hint is set on the layout after the input is added, so the layout shows it as the
        // floating label.
        layout.hint = context.getString(field.label)
        // The toggle unmasks the text that the password variation from inputTypeOf hides.
        if (field.type == FieldType.PASSWORD) {
            layout.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
        }
        return FormField(field.key, layout)
    }

    /**
     * This when is exhaustive over FieldType with no else branch, so a new type will not compile
     * until it gets a case. For example, FIRST_NAME gives text input with the person-name
     * variation and capitalised words.
     */
    private fun inputTypeOf(type: FieldType): Int = when (type) {
        FieldType.FIRST_NAME, FieldType.LAST_NAME ->
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME or InputType.TYPE_TEXT_FLAG_CAP_WORDS
        FieldType.EMAIL -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        FieldType.PASSWORD -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
    }
}
