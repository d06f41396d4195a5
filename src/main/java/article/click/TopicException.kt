/*
 * Builds a message holding the topic key, article id, and the content's ids, type and subtype;
 * null values print as null.
 */
package article.click

import com.jaltevio.model.Content

class TopicException(
    topicKey: String?,
    articleId: String?,
    content: Content?
) : Exception("topicKey=$topicKey, articleId=$articleId, Content: tableId=${content?.tableId}, generatedId=${content?.generatedId}, type=${content?.type}, subType=${content?.subType}") {
}
