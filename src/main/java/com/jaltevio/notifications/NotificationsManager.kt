/*
 * Turns push messages into tray notifications and article screens; init must run before show or
 * open, since both read the lateinit context and would throw before it is set.
 */
package com.jaltevio.notifications

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.jaltevio.renfrewshirelive.R
import com.solrodor.news.ui.linkdispatcher.LinkDispatcherActivity
import logging.Logger
import pushsetup.NotificationSetup

/**
 * Posts a received message to the tray; opening one, from the tray or in the app, goes through
 * the deep-link screen with the article's id.
 */
class NotificationsManager : NotificationController {
    private lateinit var context: Context

    override fun init(context: Context) {
        // Keeps the application context, which outlives any activity that calls init.
        this.context = context.applicationContext
    }

    override fun show(event: NotificationEvent) {
        val manager = NotificationManagerCompat.from(context)
        if (!manager.areNotificationsEnabled()) return Logger.debug("Notifications are off: %s", event.title)
        // The article id's hash is both the PendingIntent request code and the notification id, so
        // a second message for the same article replaces the first in the tray rather than
        // stacking.
        val notification = NotificationCompat.Builder(context, NotificationSetup.CHANNEL_ID)
            .setSmallIcon(R.drawable.notification_status_bar)
            .setContentTitle(event.title)
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, event.articleId.hashCode(), articleIntent(event), PendingIntent.FLAG_IMMUTABLE))
            .build()
        try {
            // Posting can throw when the app lacks permission; the message is then only logged.
            manager.notify(event.articleId.hashCode(), notification)
        } catch (e: SecurityException) {
            Logger.warn(e, "No permission to post notifications")
        }
    }

    override fun open(event: NotificationEvent) {
        // NEW_TASK is needed because the stored context is the application's, not an activity's.
        context.startActivity(articleIntent(event).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    private fun articleIntent(event: NotificationEvent): Intent =
        Intent(context, LinkDispatcherActivity::class.java).putExtra("articleID", event.articleId)
}
