package form

import model.FieldValue

/** Receives what happens on a form: its view is ready, or it was submitted with these values. */
interface FormActionListener {
    fun onViewReady()
    fun onSubmit(values: List<FieldValue>)
}
