/*
 * Exception subclasses that only carry a message built from the list id and source in brackets,
 * then the reason and article id, such as "[top][feed] Missing title: id=42".
 */
package yb

/*
 * Why ArticleProcessor skipped a response: logged, not thrown.
 */

class ArticleSkipEvent(listId: String, source: String?, articleId: Long, type: String?, includedCount: Int) :
    Exception("[$listId][$source] No id or type: id=$articleId, type=$type, included=$includedCount")

class InvalidTypeEvent(listId: String, source: String?, articleId: Long, type: String) :
    Exception("[$listId][$source] Unsupported type $type: id=$articleId")

class MissingFieldEvent(listId: String, source: String?, articleId: Long, field: String) :
    Exception("[$listId][$source] Missing $field: id=$articleId")
