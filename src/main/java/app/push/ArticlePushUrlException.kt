/*
 * Exception whose message appends the given url to a fixed failure text.
 */
package app.push

class ArticlePushUrlException(url: String) : Exception("Article push failed with url: $url")
