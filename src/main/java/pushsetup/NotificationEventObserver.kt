/*
 * Listens to the push library's event stream. For each event it first records an analytics event
 * on the background scheduler, and only after that shows or opens the notification on the main
 * scheduler.
 */
package pushsetup

import analytics.AnalyticsModule
import com.jaltevio.notifications.NotificationController
import com.jaltevio.notifications.NotificationEvent
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.observers.DisposableObserver
import logging.Logger

/**
 * Handles push events: each is tracked in the background, then shown (received) or opened
 * (tapped) on the main thread.
 */
class NotificationEventObserver(
    private val controller: NotificationController,
    private val analytics: AnalyticsModule,
    private val backgroundScheduler: Scheduler,
    private val mainScheduler: Scheduler
) : DisposableObserver<NotificationEvent>() {

    override fun onNext(event: NotificationEvent) {
        // The name is "push_" plus the lowercased simple class name, then the article id. For
        // example, a Received event for article 42 sends "push_received:42". If sending throws,
        // only the error branch runs, so the notification is neither shown nor opened.
        Completable.fromAction { analytics.tracker.sendEvent("push_${event.javaClass.simpleName.lowercase()}:${event.articleId}") }
            .subscribeOn(backgroundScheduler)
            .observeOn(mainScheduler)
            .subscribe({
                when (event) {
                    is NotificationEvent.Received -> controller.show(event)
                    is NotificationEvent.Opened -> controller.open(event)
                }
            }, { Logger.error(it, "Could not handle %s", event) })
    }

    /**
     * After an error the stream delivers no more events, so later pushes go unhandled.
     */
    override fun onError(e: Throwable) = Logger.error(e, "Push events failed")

    override fun onComplete() {}
}
