/*
 * Wraps the given context in an ActivityLinkDispatcher. The context must be an Activity, or the
 * cast throws ClassCastException.
 */
package app.rennenor

import android.app.Activity
import android.content.Context
import com.solrodor.news.ui.linkdispatcher.ActivityLinkDispatcher
import com.solrodor.news.ui.linkdispatcher.LinkDispatcher

object LinkDispatcherFactory {

    fun createLinkDispatcher(context: Context): LinkDispatcher {
        return ActivityLinkDispatcher(context as Activity)
    }
}
