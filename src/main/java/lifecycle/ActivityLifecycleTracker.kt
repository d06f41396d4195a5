/*
 * Logs each activity lifecycle event as the activity's class name and the event. It also counts
 * activities that have started but not yet stopped, and logs when the app comes to the foreground
 * or goes to the background.
 */
package lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import logging.Logger

/** Logs every activity's lifecycle and counts the started ones, to tell foreground from background. */
class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
    private var started = 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = log(activity, "created")

    override fun onActivityStarted(activity: Activity) {
        // The count is compared before it is raised, so only a start from zero logs the
        // foreground.
        if (started++ == 0) Logger.debug("App in foreground")
        log(activity, "started")
    }

    override fun onActivityResumed(activity: Activity) = log(activity, "resumed")

    override fun onActivityPaused(activity: Activity) = log(activity, "paused")

    override fun onActivityStopped(activity: Activity) {
        log(activity, "stopped")
        // The count is lowered before it is compared, so only the stop that leaves zero logs the
        // background.
        if (--started == 0) Logger.debug("App in background")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) = log(activity, "destroyed")

    private fun log(activity: Activity, event: String) = Logger.debug("%s %s", activity.javaClass.simpleName, event)
}
