package com.jaltevio.notifications

import android.content.Context

/** Shows push messages about articles and opens their article when tapped. */
interface NotificationController {
    fun init(context: Context)

    fun show(event: NotificationEvent)

    fun open(event: NotificationEvent)
}
