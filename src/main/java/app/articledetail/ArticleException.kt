/*
 * Exception with no message or cause; only its type identifies it.
 */
package app.articledetail

class ArticleException : Exception()
