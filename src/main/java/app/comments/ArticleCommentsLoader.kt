/*
 * Attaches comment counts to articles for one comment site. loadComments resolves the site,
 * fetches counts in bulk from the repository, and mergeComments writes each count into the
 * matching article. A failed fetch is logged and yields zero counts rather than an error.
 */
package app.comments

import com.jaltevio.model.ArticleUi
import comments.CommentSites
import comments.CommentSites.SiteInfo
import comments.CommentsCountRepository
import commentsapi.CommentResponseItem
import io.reactivex.Single
import logging.Logger
import schedulers.SchedulerProvider

class ArticleCommentsLoader(
    private val commentRepository: CommentsCountRepository,
    private val schedulerProvider: SchedulerProvider
) {
    private fun emptyOnError(e: Throwable): List<CommentResponseItem> {
        return emptyList()
    }

    private fun mergeSiteComments(
        list: List<ArticleUi>,
        siteInfo: SiteInfo,
        commentResponse: List<CommentResponseItem>
    ): List<ArticleUi> {
        return mergeComments(list, commentResponse, siteInfo)
    }


    fun loadComments(list: List<ArticleUi>, sitename: String?): Single<List<ArticleUi>> {
        val topicKey = list.firstOrNull()?.topicKey ?: ""
        val siteInfo = CommentSites.sites[sitename]

        // Unknown site: the list comes back untouched, with no fetch and no scheduler switch.
        return if (siteInfo == null) Single.just(list)
        else {
            // Keys use the same siteName-prod-id form that mergeComments looks up; for example,
            // site abc and id 42 give abc-prod-42.
            val articleMap = list.associateBy { article -> (siteInfo.siteName + "-prod-" + article.id) }
            return commentRepository.fetchBulkCommentCounts(siteInfo, articleMap, topicKey)
                .doOnError { Logger.error(it) }
                .onErrorReturn(::emptyOnError)
                .map { counts -> mergeSiteComments(list, siteInfo, counts) }
                .compose(schedulerProvider.applySchedulers())

        }
    }

    fun mergeComments(
        articleList: List<ArticleUi>,
        commentResponse: List<CommentResponseItem>,
        siteInfo: SiteInfo
    ): List<ArticleUi> {
        // Articles sharing an id collapse to the last one, and each ArticleUi is mutated in place
        // through apply; an article missing from the response gets 0.
        val articleMap = articleList.associateBy { article -> article.id }
        val commentsMap = commentResponse.associateBy { commentResponseItem -> commentResponseItem.key }

        return articleMap
            .mapValues {
                it.value.apply {
                    commentCount = commentsMap[siteInfo.siteName + "-prod-" + it.key]?.count ?: 0
                }
            }
            .values
            .toList()
    }
}
