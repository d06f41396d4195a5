package yb

import app.topics.ArticleInsertResult
import app.topics.JobKey

/**
 * One body save for ArticleSaveJob: the article [articleId] of topic [taco], whose row and stored
 * response are found by [articleRef].
 */
data class SyncRequest(val taco: String, val articleId: String, val articleRef: ArticleInsertResult) {

    /** From the key of the row's job, whose tag is the row's prefixed id. */
    constructor(taco: String, articleId: String, jobKey: JobKey) :
        this(taco, articleId, ArticleInsertResult(jobKey.id, jobKey.tag.removeSuffix(jobKey.id.toString())))
}
