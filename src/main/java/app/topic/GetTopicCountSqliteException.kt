/*
 * Data-class exception with message and cause; equality compares both values.
 */
package app.topic

data class GetTopicCountSqliteException(private val errorMessage: String, private val throwable: Throwable) : Exception(errorMessage, throwable)
