/*
 * Exception type that carries the given throwable as its cause, nothing more.
 */
package app.push

class ArticlePushWrapperException(throwable: Throwable) : Exception(throwable)
