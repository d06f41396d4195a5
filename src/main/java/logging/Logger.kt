package logging

import timber.log.Timber

/** The app's log, written through Timber to the trees planted with [install]. */
object Logger {
    @JvmStatic
    fun install(tree: Timber.Tree) = Timber.plant(tree)

    @JvmStatic
    fun debug(message: String, vararg args: Any?) = Timber.d(message, *args)

    @JvmStatic
    fun debug(throwable: Throwable) = Timber.d(throwable)

    @JvmStatic
    fun info(message: String, vararg args: Any?) = Timber.i(message, *args)

    @JvmStatic
    fun warn(message: String, vararg args: Any?) = Timber.w(message, *args)

    @JvmStatic
    fun warn(throwable: Throwable) = Timber.w(throwable)

    @JvmStatic
    fun warn(throwable: Throwable, message: String, vararg args: Any?) = Timber.w(throwable, message, *args)

    @JvmStatic
    fun error(message: String, vararg args: Any?) = Timber.e(message, *args)

    @JvmStatic
    fun error(throwable: Throwable) = Timber.e(throwable)

    @JvmStatic
    fun error(throwable: Throwable, message: String, vararg args: Any?) = Timber.e(throwable, message, *args)

    /** A problem worth a crash report that does not stop the app. */
    @JvmStatic
    fun report(throwable: Throwable) = Timber.e(throwable)
}
