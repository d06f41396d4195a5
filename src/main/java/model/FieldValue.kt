package model

/** A register form field's value, by the field's key. */
data class FieldValue(val key: String, val value: String)
