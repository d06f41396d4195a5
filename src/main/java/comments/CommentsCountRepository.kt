/*
 * Supplies article comment counts from the remote comments API, singly or in bulk, with a timed
 * in-memory cache in front. A single fetch looks up the site from the article URL's host, then
 * serves the cached count or calls the API and caches the reply. A bulk fetch sends the map's keys
 * in one request, turns each reply into a CommentCountEntry and caches each count under the
 * matching ArticleUi's containerId. Both paths write the same cache.
 */
package comments

import android.net.Uri
import com.jaltevio.comments.data.remote.VfBulkCommentsCountResponse
import com.jaltevio.comments.data.remote.VfCommentsApiV4
import com.jaltevio.comments.data.remote.VfCommentsApiV4.Companion.getCount
import com.jaltevio.model.ArticleUi
import io.reactivex.Observable
import io.reactivex.Single
import cache.TimedCache
import commentcount.CommentCountEntry

interface CommentsCountRepository {
     class CommentsCountRepositoryImpl(
        private val commentsApi: VfCommentsApiV4
    ) : CommentsCountRepository {

        /**
         * Shared by both fetch paths, so a bulk result is served by fetchCommentCount when its
         * articleId equals the stored containerId.
         */
        private val countCache = TimedCache<Int>()

        override fun fetchCommentCount(articleId: String, articleUrl: String): Observable<Int> {
            val host = Uri.parse(articleUrl).host
            val siteInfo: CommentSites.SiteInfo =
                CommentSites.siteInfos.get(host) ?: return Observable.empty()
            // A cache hit emits once and completes without touching the network; a miss stores the
            // fetched count on success.
            return countCache.get(articleId)?.let { Observable.just(it) }
                ?: commentsApi
                    .getCount(siteInfo.siteId, siteInfo.sectionId, articleId)
                    .doOnSuccess { count: Int -> cacheCount(articleId, count) }
                    .toObservable()
        }

        override fun fetchBulkCommentCounts(
            siteInfo: CommentSites.SiteInfo,
            articleUisToContainerIdsMap: Map<String, ArticleUi>,
            articleUrl: String
        ): Single<List<CommentCountEntry>> =
            commentsApi
                .getBulkCommentsCount(
                    siteInfo.siteId,
                    articleUisToContainerIdsMap.keys.toList())
                .flattenAsObservable { it }
                .map(::toCountEntry)
                .toList()
                .doOnSuccess { cacheBulkCounts(articleUisToContainerIdsMap, it) }

        private fun toCountEntry(it: VfBulkCommentsCountResponse) =
            CommentCountEntry(containerId = it.containerId, commentCount = it.commentCount, status = it.status)

        private fun cacheBulkCounts(articleUisToContainerIdsMap: Map<String, ArticleUi>, countEntries: List<CommentCountEntry>) {
            countEntries.forEach {
                // Entries whose containerId is not a key of the map are skipped, not cached.
                val cacheId = articleUisToContainerIdsMap[it.containerId]?.containerId ?: return@forEach
                countCache.put(cacheId, it.commentCount)
            }
        }

        private fun cacheCount(articleId: String, count: Int)  = countCache.put(articleId, count)
    }

    /**
     * Fetch comments count for given article id
     * Syncs local cache with counts
     */
    fun fetchCommentCount(commentsContainerId: String, articleUrl: String): Observable<Int>

    fun fetchBulkCommentCounts(siteInfo: CommentSites.SiteInfo, map: Map<String, ArticleUi>, articleUrl: String): Single<List<CommentCountEntry>>
}
