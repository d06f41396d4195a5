package app.comparator

import com.jaltevio.model.ArticleUi

/**
 * Orders articles as their ids appear in [articleIds]; an article whose id is not listed goes last.
 */
class ArticleIdComparator(articleIds: List<String>) : Comparator<ArticleUi> {
    private val positions = articleIds.withIndex().associate { it.value to it.index }

    override fun compare(first: ArticleUi, second: ArticleUi): Int =
        position(first).compareTo(position(second))

    private fun position(article: ArticleUi) = positions[article.articleId] ?: Int.MAX_VALUE
}
