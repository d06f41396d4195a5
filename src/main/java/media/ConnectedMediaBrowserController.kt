/*
 * Finds the app's own media browser service through the package manager and builds a
 * MediaBrowserCompat for it in initialize(). start() connects unless the browser is already
 * connected, stop() disconnects, and destroy() also drops the browser. The connection callback
 * pushes into a publish subject that onConnected() exposes, so only subscribers present at
 * connection time see each emission.
 */
package media

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.support.v4.media.MediaBrowserCompat
import androidx.media.MediaBrowserServiceCompat
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import logging.Logger

/**
 * Connects while the screen is started to the app's media browser service (the one the manifest
 * declares for MediaBrowserServiceCompat.SERVICE_INTERFACE).
 */
class ConnectedMediaBrowserController(private val activity: Activity) : MediaBrowserController {
    private val connected = PublishSubject.create<Any>()
    private var browser: MediaBrowserCompat? = null

    override val mediaBrowser: MediaBrowserCompat
        get() = checkNotNull(browser) { "initialize() has not run" }

    override fun initialize() {
        // When no service matches, browser stays null, so start, stop and destroy do nothing and
        // mediaBrowser throws.
        val service = activity.packageManager
            .queryIntentServices(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setPackage(activity.packageName), 0)
            .firstOrNull()?.serviceInfo ?: return Logger.warn("No media browser service declared")
        browser = MediaBrowserCompat(activity, ComponentName(service.packageName, service.name), callback, null)
    }

    override fun start() {
        browser?.takeUnless { it.isConnected }?.connect()
    }

    override fun stop() {
        browser?.disconnect()
    }

    override fun destroy() {
        browser?.disconnect()
        browser = null
    }

    override fun onConnected(): Observable<Any> = connected

    private val callback = object : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() = connected.onNext(Unit)

        override fun onConnectionFailed() = Logger.warn("Media browser connection failed")
    }
}
