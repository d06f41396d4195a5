package com.jaltevio.news.data.jobs

import app.topics.ArticleInsertResult
import io.reactivex.Completable
import yb.ArticleSaveJob
import yb.SyncRequest

/**
 * Saves the body of a stored article in the background: WorkEnqueuer runs each request through
 * doWork. A request is tagged with the article row's prefixed id, by which it can be cancelled.
 */
class ArticleContentWorker(private val saveJob: ArticleSaveJob) {

    /** [expedited] work runs ahead of work queued before it. */
    class WorkRequest(val tag: String, val syncRequest: SyncRequest, val expedited: Boolean)

    fun doWork(request: WorkRequest): Completable = saveJob.syncArticle(request.syncRequest)

    companion object {
        @JvmStatic
        fun createWorkRequest(topicKey: String, articleId: String, articleRef: ArticleInsertResult, expedited: Boolean) =
            WorkRequest(articleRef.prefixedId, SyncRequest(topicKey, articleId, articleRef), expedited)
    }
}
