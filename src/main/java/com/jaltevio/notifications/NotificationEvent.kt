package com.jaltevio.notifications

/** A push message about an article: received while the app runs, or opened from the tray. */
sealed class NotificationEvent(val articleId: String, val title: String) {
    class Received(articleId: String, title: String) : NotificationEvent(articleId, title)

    class Opened(articleId: String, title: String) : NotificationEvent(articleId, title)
}
