/*
 * Kinds of article load failure: an invalid URL, an empty case, or a wrapped throwable.
 */
package app.articledetail

sealed class ArticleError {
    data class InvalidUrl(val url: String): ArticleError()
    object EmptyError: ArticleError()
    data class Unknown(val throwable: Throwable): ArticleError()
}
