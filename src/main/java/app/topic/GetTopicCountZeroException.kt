/*
 * Data-class exception using the given text as message; equality compares that text.
 */
package app.topic

data class GetTopicCountZeroException(private val errorMessage: String) : Exception(errorMessage)
