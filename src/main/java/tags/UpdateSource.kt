package tags

/** Where a change to the followed topics was made. */
enum class UpdateSource { DISCOVER, TOPIC_DETAIL, AUTHOR_DIALOG }
