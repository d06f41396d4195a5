/*
 * Requests a sott token from the manage account endpoint using the API key and secret, and emits
 * the token as a success result.
 */
package sso.remote

import android.net.Uri
import app.sso.SsoResult
import com.jaltevio.sso.data.api.LoginRadiusRemoteService
import io.reactivex.Observable

internal class SottRepository(
    private val remoteService: LoginRadiusRemoteService.Endpoints,
    private val apiUrl: String
) {
    fun generateSott(apiKey: String, apiSecret: String): Observable<SsoResult<String>> =
        remoteService
            .generateSott(buildSottUrl(), apiKey, apiSecret)
            .map { response -> SsoResult.success(response.sott) }

    private fun buildSottUrl(): String = Uri
        .parse("${apiUrl}identity/v2/")
        .buildUpon()
        .appendPath("manage")
        .appendPath("account")
        .appendPath("sott")
        .toString()
}
