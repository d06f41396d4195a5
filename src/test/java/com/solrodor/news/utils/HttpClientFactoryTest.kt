/*
 * Checks, against a local MockWebServer, that a client from HttpClientFactory.createClient sends
 * the app's headers. The User-Agent from HeadersConfig replaces the caller's own, and the version
 * code, version name and the value android go out as App-Version-Code, App-Version-Name and
 * App-Platform.
 */
package com.solrodor.news.utils

import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class HttpClientFactoryTest {
    @get:Rule val tmp = TemporaryFolder()

    @Test
    fun everyRequestCarriesTheAppHeadersOnceReplacingTheCallersOwn() {
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("ok"))
            val client = HttpClientFactory.createClient(
                tmp.newFolder(), HttpClientFactory.HeadersConfig(42, "4.2.0", "NewsApp/4.2.0")
            )
            val request = Request.Builder().url(server.url("/config"))
                .header("User-Agent", "caller").build()
            // The body is read and closed inside use, so the call has completed before the
            // server's record of it is taken.
            client.newCall(request).execute().use { assertEquals("ok", it.body!!.string()) }

            val sent = server.takeRequest()
            // values returns every User-Agent header sent, so a one-item list shows the caller's
            // value was replaced rather than added to.
            assertEquals(listOf("NewsApp/4.2.0"), sent.headers.values("User-Agent"))
            assertEquals("42", sent.getHeader("App-Version-Code"))
            assertEquals("4.2.0", sent.getHeader("App-Version-Name"))
            assertEquals("android", sent.getHeader("App-Platform"))
        }
    }
}
