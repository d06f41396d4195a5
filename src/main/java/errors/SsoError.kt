package errors

import common.ApiErrorHandler

/**
 * An error from the sign-in service: a [code], its messages, optional [details], and the form
 * fields it concerns ([fieldKeys] with the matching [fieldMessages]).
 */
class SsoError private constructor(
    val code: Int,
    private val messageList: List<String>,
    val details: String?,
    val fieldKeys: List<String>,
    val fieldMessages: List<String>
) {
    /** The first message, if any. */
    val message: String?
        get() = messageList.firstOrNull()

    /** What the error is about, as shown to the user in a notice. */
    val cause: String
        get() = details ?: message.orEmpty()

    fun messages(): List<String> = messageList

    fun hasFieldErrors(): Boolean = fieldKeys.isNotEmpty()

    fun analyticsName(): String = "sso_error_$code"

    override fun toString() = "SsoError(code=$code, messages=$messageList, details=$details, fields=$fieldKeys)"

    /**
     * field(key) attaches the latest message to that form field.
     */
    class Builder(private val code: Int) {
        private val messages = mutableListOf<String>()
        private var details: String? = null
        private val fieldKeys = mutableListOf<String>()
        private val fieldMessages = mutableListOf<String>()

        fun message(message: String) = apply { messages.add(message) }

        fun details(details: String) = apply { this.details = details }

        fun field(key: String) = apply {
            fieldKeys.add(key)
            fieldMessages.add(messages.lastOrNull().orEmpty())
        }

        fun build() = SsoError(code, messages.toList(), details, fieldKeys.toList(), fieldMessages.toList())
    }

    companion object {
        /** Hands [error] to the handler chosen for its code. */
        fun handle(error: SsoError, handler: ApiErrorHandler) = handler.handle(error)
    }
}
