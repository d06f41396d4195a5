package articlekey

/** Identifies one article within one topic's list. */
data class ArticleKey(val topicKey: String, val articleId: String) {
    companion object {
        @JvmStatic
        fun of(topicKey: String, articleId: String) = ArticleKey(topicKey, articleId)
    }
}
