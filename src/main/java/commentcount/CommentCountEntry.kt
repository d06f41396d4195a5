package commentcount

/** The comment count of one comment container, as the bulk count request answers it. */
class CommentCountEntry(val containerId: String, val commentCount: Int, val status: String?) {
    val key: String
        get() = containerId
    val count: Int
        get() = commentCount
}
