package logtrees

import android.content.Context
import timber.log.Timber

/** Debug builds: everything goes to logcat, tagged with the app's package and the calling class. */
class DebugLogTree(context: Context) : Timber.DebugTree() {
    private val prefix = context.packageName.substringAfterLast('.')

    override fun createStackElementTag(element: StackTraceElement): String =
        "$prefix:${super.createStackElementTag(element)}"
}
