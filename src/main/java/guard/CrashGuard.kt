package guard

import java.util.Collections
import java.util.WeakHashMap
import logging.Logger

/**
 * Turns off what has crashed: once [handleThrowable] has run for a target (an object, or a class
 * standing for all its uses), [isDisabled] is true for it for the rest of the process, so the
 * failing code is skipped instead of crashing the app again.
 */
object CrashGuard {
    private val disabled: MutableSet<Any> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap()))

    @JvmStatic
    fun isDisabled(target: Any): Boolean = target in disabled

    @JvmStatic
    fun handleThrowable(throwable: Throwable, target: Any) {
        disabled.add(target)
        Logger.report(throwable)
    }
}
