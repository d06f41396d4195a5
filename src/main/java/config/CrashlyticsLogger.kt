package config

/** What the app hands to crash reporting: non-fatal exceptions, breadcrumbs and keys. */
interface CrashlyticsLogger {
    fun logException(throwable: Throwable)

    fun log(message: String)

    fun setStringKey(key: String, value: String)

    fun setIntKey(key: String, value: Int)
}
