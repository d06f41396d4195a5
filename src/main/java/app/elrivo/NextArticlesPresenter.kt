/*
 * Picks which articles to show in an article's footer and drives a FooterView accordingly. A
 * caller loads the list with setArticles. showNextArticles then finds the current article by ID
 * and gets the articles after it, wrapping past the end of the list and capped at the footer's
 * card count. An empty list, an unknown ID or no following articles hide the footer instead.
 */
package app.elrivo

import com.jaltevio.model.ArticleUi
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import timber.log.Timber

class NextArticlesPresenter {

    private var articles: List<ArticleUi> = emptyList()

    private fun hideFooter (footerView: FooterView ): Unit {
        Timber.i( "Next articles not available" )
        footerView.hide();
    }

    /**
     * The list is checked to be non-empty before nextArticles is reached, because that helper
     * takes indices modulo the list size.
     */
    fun showNextArticles (articleId: String, footerView: FooterView ) = when {
        articles.isEmpty() -> hideFooter( footerView )
        else -> {
            val indexOfArticle = ArticleListHelper.indexOfArticle( articles, articleId )
            when {
                indexOfArticle < 0 -> hideFooter( footerView )
                else -> {
                    val teaserCardsCount = footerView.teaserCardsCount;
                    val nextArticles = ArticleListHelper.nextArticles( indexOfArticle, articles, teaserCardsCount )
                    when {
                        nextArticles.isEmpty() -> hideFooter( footerView )
                        else -> {
                            footerView.showArticles( nextArticles );
                            footerView.show();
                        }
                    }

                }
            }
        }
    }

    fun clearArticles () { articles = emptyList() }

    fun setArticles (articlesLoaded: List<ArticleUi> ): Unit { articles = articlesLoaded };

    private class IndexedArticle (val article: ArticleUi, val index: Int )

    /**
     * indexOfArticle returns the position of the first article with a matching ID, or -1 if none
     * matches. nextArticles starts after firstIndex and stops when it comes back to it. With 4
     * articles, firstIndex 2 and 3 cards it yields indices 3, 0, 1. With 3 articles and 4 cards it
     * yields only 0 and 1.
     */
    companion object ArticleListHelper {

        fun indexOfArticle (articles: List<ArticleUi>, articleId: String ): Int =
           Observable.fromIterable( articles )
              .zipWith( Observable.range(0, articles.size), BiFunction { article: ArticleUi,
                                                  index: Int -> IndexedArticle(article, index) } )
              .skipWhile { it -> it.article.articleId != articleId }
              .take(1)
              .map { it.index }
              .first(-1)
              .blockingGet()


       // Walks forward from the current article, wrapping around, until it comes back to it
       fun nextArticles (firstIndex: Int, articles: List<ArticleUi>, teaserCardsCount: Int ): List<ArticleUi> =
             Observable.range( firstIndex + 1, teaserCardsCount)
                .map { it % articles.size }
                .takeWhile { it != firstIndex }
                .map { articles.get( it ) }
                .toList()
                .blockingGet()

    }
}
