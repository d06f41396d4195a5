package form

import com.google.android.material.textfield.TextInputLayout

/** One text input of a form: its [key] in the submitted values and the [view] showing it. */
class FormField<V : TextInputLayout>(val key: String, val view: V) {

    private val input get() = view.editText!!

    /** The text entered, or null when there is none. */
    val value: String?
        get() = input.text?.toString()

    fun setValue(value: String) = input.setText(value)

    fun clearValue() = input.setText("")

    fun setError(message: String) {
        view.error = message
    }

    fun clearError() {
        view.error = null
    }
}
