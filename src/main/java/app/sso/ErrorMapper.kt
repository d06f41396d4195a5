package app.sso

import android.content.Context
import com.jaltevio.renfrewshirelive.R
import errors.SsoError
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * Turns a failure of the sign-in SDK or of the service's endpoints into an [SsoError]. The SDK's
 * failures carry the service's JSON error ({"ErrorCode": n, "Description": text}) as their message.
 *
 * App codes: -2 no connection; -5, -6, -7 a register form field (email, password, nickname);
 * -41 session no longer valid, -37 account gone, -28 email not verified (validation drops the user
 * on these); -1 anything else.
 */
class ErrorMapper(private val context: Context) {

    fun mapError(throwable: Throwable): SsoError {
        if (throwable is IOException) {
            return SsoError.Builder(-2).message(context.getString(R.string.trinity_mirror_error_no_connection)).build()
        }
        val error = serviceError(throwable.message)
            ?: return SsoError.Builder(-1).message(throwable.message ?: context.getString(R.string.trinity_mirror_error_generic_error)).build()
        val description = error.optString("Description", context.getString(R.string.trinity_mirror_error_generic_error))
        return when (error.optInt("ErrorCode")) {
            906 -> SsoError.Builder(-41).message(description).build()
            938 -> SsoError.Builder(-37).message(description).build()
            970 -> SsoError.Builder(-28).message(description).build()
            936 -> SsoError.Builder(-5).message(description).field("email").build()
            1134 -> SsoError.Builder(-6).message(description).field("password").build()
            1133 -> SsoError.Builder(-7).message(description).field("nickname").build()
            else -> SsoError.Builder(-1).message(description).build()
        }
    }

    private fun serviceError(message: String?): JSONObject? = try {
        message?.let { JSONObject(it) }?.takeIf { it.has("ErrorCode") }
    } catch (e: JSONException) {
        null
    }
}
