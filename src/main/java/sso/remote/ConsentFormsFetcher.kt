/*
 * Fetches the active consent forms for an API key from the consent endpoint under configUrl and
 * flattens every returned response into one Consents value. The URL is rebuilt on each call, and
 * ids and events keep the order of the response list.
 */
package sso.remote

import android.net.Uri
import com.jaltevio.sso.data.api.LoginRadiusRemoteService
import com.jaltevio.sso.data.api.response.ConsentFormsResponse
import io.reactivex.Observable
import model.Consents

internal class ConsentFormsFetcher(
    private val remoteService: LoginRadiusRemoteService.Endpoints,
    private val configUrl: String
) {
    fun fetchActiveConsents(apiKey: String): Observable<Consents> =
        remoteService
            .activeConsents(buildConfigUrl(), apiKey)
            .map { responses -> consentFormsFromResponses(responses) }

    /**
     * appendPath adds each segment after the parsed path, so a base ending in a slash gains
     * ciam/consent.
     */
    private fun buildConfigUrl(): String = Uri.parse(configUrl)
        .buildUpon()
        .appendPath("ciam")
        .appendPath("consent")
        .toString()

    /**
     * Example: two responses, each with one form of two contents and one event, give four ids and
     * two events.
     */
    private fun consentFormsFromResponses(responses: List<ConsentFormsResponse>): Consents {
        val consentIds = mutableListOf<String>()
        val events = mutableListOf<Consents.ConsentEvent>()

        responses.forEach { response ->
            consentIds += extractConsentIds(response.remoteConsentForms)
            events += mapEvents(response.events)
        }

        return Consents(consentIds, events)
    }

    /**
     * A null or empty form list adds no ids.
     */
    private fun extractConsentIds(remoteConsentForms: List<ConsentFormsResponse.RemoteConsentForm>?): List<String> =
        remoteConsentForms
            ?.takeIf { it.isNotEmpty() }
            ?.flatMap { form -> form.contents.map { it.consentId } }
            ?: emptyList()

    private fun mapEvents(events: List<ConsentFormsResponse.RemoteEvents>): List<Consents.ConsentEvent> =
        events.map { event -> Consents.ConsentEvent(event.isCustom, event.name) }

}
