/*
 * Posts the user's consent choices to the profile consent endpoint of apiUrl with the access
 * token, and turns the HTTP response into an SsoResult<Boolean>. The JSON body is built before the
 * request is made, and parseResponse runs on each emitted Response.
 */
package sso.remote

import android.content.Context
import app.sso.SsoResult
import com.jaltevio.renfrewshirelive.R
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jaltevio.sso.data.api.LoginRadiusRemoteService
import errors.SsoError
import io.reactivex.Observable
import model.Consents
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Response

internal class ConsentUpdater(
    private val context: Context,
    private val remoteService: LoginRadiusRemoteService.Endpoints,
    private val apiUrl: String
) {
    fun updateConsents(apiKey: String, accessToken: String, consents: Consents): Observable<SsoResult<Boolean>> {
        return remoteService
            .acceptConsents("${apiUrl}identity/v2/auth/consent/profile", apiKey, accessToken, buildConsentsBody(consents))
            .map { parseResponse(it) }
    }

    /**
     * Every consent id is sent as accepted: the body has an Events array of name and IsCustom
     * pairs and a Data array of ConsentOptionId entries.
     */
    private fun buildConsentsBody(consentForms: Consents): RequestBody {
        val eventsArray = JsonArray()
        consentForms.events.forEach { consentEvent ->
            val event = JsonObject()
            event.addProperty("Event", consentEvent.name)
            event.addProperty("IsCustom", consentEvent.isCustom)
            eventsArray.add(event)
        }

        val consentIdsArray = JsonArray()
        consentForms.consentIds.forEach { consentId ->
            val event = JsonObject()
            event.addProperty("ConsentOptionId", consentId)
            event.addProperty("IsAccepted", "true")
            consentIdsArray.add(event)
        }

        val postBody = JsonObject()
        postBody.add("Events", eventsArray)
        postBody.add("Data", consentIdsArray)

        return postBody.toString().toRequestBody("application/json; charset=UTF-8".toMediaType())
    }

    private fun parseResponse(response: Response<ResponseBody>): SsoResult<Boolean> {
        val errorBody = response.errorBody()
        val body = response.body()

        // Both bodies are read up front because a ResponseBody stream can be read only once, so
        // the texts are kept in these locals.
        val bodyText = body?.string()
        val errorBodyText = errorBody?.string()

        // Only status 200 counts as success. Any other code, including other 2xx codes, becomes
        // error -2 with the no-connection message.
        return if (response.code() == 200) {
            SsoResult.success(true)
        } else {
            // A non-blank success body wins, then a non-blank error body, then "unknown error".
            // For example, a 400 with a null body and error text gives that text.
            val details = when {
                bodyText.isNullOrBlank() -> errorBodyText?.takeUnless { it.isBlank() }
                else -> bodyText
            }

            SsoResult.error(
                SsoError.Builder(-2)
                    .message(context.getString(R.string.trinity_mirror_error_no_connection))
                    .details(details ?: "unknown error")
                    .build()
            )
        }
    }
}
