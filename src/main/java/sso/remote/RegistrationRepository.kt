/*
 * Registers a new account through the LoginRadius SDK with a sott token, sending profile fields,
 * consents and a registration source in one JSON body. The SDK callback is bridged into an
 * Observable that reports both success and failure as SsoResult values through onNext, so
 * subscribers see failures as data rather than as stream errors. On success the returned UserInfo
 * is built from the request, not from the server response.
 */
package sso.remote

import app.sso.ErrorMapper
import app.sso.RegisterRequest
import app.sso.SsoResult
import app.sso.login.SsoConfig
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.register.RegisterResponse
import com.jaltevio.sso.data.email.RegisterMapper
import io.reactivex.Observable
import model.Consents
import model.UserInfo

internal class RegistrationRepository(
    private val ssoConfig: SsoConfig
) {
    fun register(
        sott: String,
        consentForms: Consents,
        loginRadiusRegistrationObject: RegisterRequest,
        errorMapper: ErrorMapper,
        registerMapper: RegisterMapper<RegisterRequest>
    ): Observable<SsoResult<UserInfo>> =
        Observable.create<SsoResult<UserInfo>> { emitter ->
            val emptyKeyMap = QueryParams()

            AuthenticationAPI().register(
                emptyKeyMap,
                sott,
                buildRegistrationBody(consentForms, loginRadiusRegistrationObject),
                object : AsyncHandler<RegisterResponse> {

                    override fun onSuccess(response: RegisterResponse) {
                        // registerMapper maps the submitted request, so the RegisterResponse is
                        // not read.
                        val result = registerMapper.toUserInfo(loginRadiusRegistrationObject)
                        emitter.onNext(SsoResult.success(result))
                    }

                    override fun onFailure(throwable: Throwable, errorCode: String) {
                        // errorMapper turns the throwable into the error; the errorCode string is
                        // not used.
                        emitter.onNext(SsoResult.error(errorMapper.mapError(throwable)))
                    }
                }
            )
        }

    /**
     * The email goes in as the single Primary entry of the Email array. The Consents object uses
     * the same Events and Data layout as ConsentUpdater, with every consent id marked accepted.
     */
    private fun buildRegistrationBody(
        consentForms: Consents,
        loginRadiusRegistrationObject: RegisterRequest
    ): JsonObject {
        val emails = JsonArray()
        val entry = JsonObject()
        entry.addProperty("Type", "Primary")
        entry.addProperty("Value", loginRadiusRegistrationObject.email)

        emails.add(entry)

        val json = JsonObject()
        json.addProperty("firstname", loginRadiusRegistrationObject.firstName)
        json.addProperty("lastname", loginRadiusRegistrationObject.lastName)
        json.addProperty("password", loginRadiusRegistrationObject.password)
        json.add("Email", emails)

        val eventsArray = JsonArray()
        consentForms.events.forEach { consentEvent ->
            val event = JsonObject()
            event.addProperty("Event", consentEvent.name)
            event.addProperty("IsCustom", consentEvent.isCustom)
            eventsArray.add(event)
        }

        val consentsArray = JsonArray()
        consentForms.consentIds.forEach { consentId ->
            val consent = JsonObject()
            consent.addProperty("ConsentOptionId", consentId)
            consent.addProperty("IsAccepted", "true")
            consentsArray.add(consent)
        }

        val consentsJson = JsonObject()
        consentsJson.add("Events", eventsArray)
        consentsJson.add("Data", consentsArray)

        val customFields = JsonObject()
        customFields.addProperty("CustomRegistrationSource", "android://${ssoConfig.applicationId()}")

        json.add("Consents", consentsJson)
        json.add("CustomFields", customFields)

        return json
    }
}
