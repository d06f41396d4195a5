/*
 * Holds either a value or an SsoError, told apart by resultType: the success factory sets 0 and
 * the error factory sets -1.
 */
package app.sso

import errors.SsoError

/**
 * Container class for statuses from SSO Api calls.
 */
class SsoResult<T> private constructor(
    val value: T?, val error: SsoError?, private val resultType: Int
) {


    /**
     * Any non-negative resultType counts as success, which here means only results from success().
     */
    val isSuccess: Boolean
        get() = resultType >= 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val otherResult: SsoResult<*> = other as SsoResult<*>
        if (resultType != otherResult.resultType) return false
        // When value is non-null only the values are compared; errors are compared only when both
        // values are null.
        return if (value != null) value == otherResult.value else otherResult.value == null && if (error != null) error == otherResult.error else otherResult.error == null
    }

    /**
     * Example: a success whose value hashes to 7 gives (7*31+0)*31+0 = 6727, while an error result
     * ends with +(-1).
     */
    override fun hashCode(): Int {
        var result = if (value != null) value.hashCode() else 0
        result = 31 * result + if (error != null) error.hashCode() else 0
        result = 31 * result + resultType
        return result
    }

    override fun toString(): String {
        return "SsoResult{" +
            "value=" + value +
            ", ssoError=" + error +
            ", resultType=" + resultType +
            '}'
    }

    companion object Factory {
        fun <T> success(result: T): SsoResult<T> {
            return SsoResult(
                result,
                null,
                0
            )
        }

        fun <T> error(error: SsoError): SsoResult<T> {
            return SsoResult(
                null,
                error,
                -1
            )
        }
    }
}
