/*
 * Robolectric test that calls the handlers registered on a WebView as JavaScript interfaces, as
 * the player's script would. It expects JSON to be parsed into typed events, each routed to its
 * family's listeners and marked with whether an ad was playing, while unknown names and unreadable
 * JSON are dropped.
 */
package app.webview.events

import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import contract.Events.PlaybackError
import contract.Handlers.Listener
import contract.PlayerEvents.CloseRelatedEvent
import contract.PlayerEvents.FirstFrameEvent
import contract.PlayerEvents.PlayEvent
import contract.PlayerEvents.PlayerEvent
import contract.Players.PlayerState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J23: the player's script calls the handlers added to the web view with an event name and JSON. */
@RunWith(RobolectricTestRunner::class)
class WebPlayerEventsTest {

    @Test
    fun jsonEventsReachTheListenersOfTheirFamilyTaggedWithTheAdStateAndBadOnesAreDropped() {
        val webView = WebView(ApplicationProvider.getApplicationContext())
        val handlers = EventHandlers.create(webView)
        fun script(name: String) = shadowOf(webView).getJavascriptInterface(name) as Listener
        val playback = mutableListOf<PlayerEvent>()
        val related = mutableListOf<PlayerEvent>()
        handlers.primary.playback.addCallback { playback += it }
        handlers.secondary.related.addCallback { related += it }

        script("PlaybackEventHandler").onEvent("play", """{"oldstate":"idle"}""")
        // An ad starting here marks later playback events as during an ad.
        script("AdvertisingEventHandler").onEvent("adPlay", """{"tag":"pre"}""")
        script("PlaybackEventHandler").onEvent("firstFrame", """{"loadTime":120}""")
        script("PlaybackEventHandler").onEvent("error", """{"message":"boom","exceptionIdentifier":7}""")
        // Expected drops: a play without oldstate, the unknown name "rewind" and the unparsable
        // pause.
        script("PlaybackEventHandler").onEvent("play", "{}")
        script("PlaybackEventHandler").onEvent("rewind", "{}")
        script("PlaybackEventHandler").onEvent("pause", "not json")
        script("RelatedEventHandler").onEvent("relatedClose", """{"method":"click"}""")

        // Only three of the six playback calls are expected to arrive: play, firstFrame and error.
        assertEquals(3, playback.size)
        assertEquals(PlayerState.IDLE, (playback[0] as PlayEvent).oldState)
        assertFalse(playback[0].isDuringAd)
        assertEquals(120.0, (playback[1] as FirstFrameEvent).loadTime, 0.0)
        assertTrue(playback[1].isDuringAd)
        assertEquals(7, (playback[2] as PlaybackError).code)
        assertEquals("click", (related.single() as CloseRelatedEvent).method)
    }
}
