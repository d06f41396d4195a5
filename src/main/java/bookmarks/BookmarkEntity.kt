/*
 * Room row keyed by the article and user pair; timestamp, declared outside the constructor, is
 * left out of data-class equality.
 */
package bookmarks

import androidx.room.Entity

@Entity(tableName = "bookmarks", primaryKeys = ["articleId", "userId"])
data class BookmarkEntity(
    val articleId: String,
    val type: Int,
    val userId: String
) {
    var timestamp: Long = 0

    companion object
}
