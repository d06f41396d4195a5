package com.jaltevio.notifications

import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import pushsetup.NotificationSetup

/**
 * The app's push module. No push SDK is linked into this build, so no message arrives from a
 * server: configure registers the notification channel, and [events] carries only what
 * [onEvent] is given.
 */
object Notifications {
    private val subject = PublishSubject.create<NotificationEvent>()

    @JvmField
    val events: Observable<NotificationEvent> = subject.hide()

    @JvmStatic
    fun configure(setup: NotificationSetup) {
        val channel = NotificationChannelCompat.Builder(setup.channelId, NotificationManagerCompat.IMPORTANCE_DEFAULT)
            .setName(setup.channelName)
            .build()
        NotificationManagerCompat.from(setup.context).createNotificationChannel(channel)
    }

    /** Where a push SDK hands over its messages. */
    @JvmStatic
    fun onEvent(event: NotificationEvent) = subject.onNext(event)
}
