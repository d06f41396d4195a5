/*
 * Room data access for the bookmarks table: reactive reads of all rows or one user's rows, plus
 * insert, batch delete and row count run directly on the calling thread.
 */
package bookmarks

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import io.reactivex.Maybe

@Dao
interface BookmarkDao {
    /**
     * Newest first by timestamp; getByUserId applies no ordering.
     */
    @Query("SELECT * FROM bookmarks ORDER BY timestamp DESC")
    fun getAll(): Maybe<List<BookmarkEntity>>

    @Query("SELECT * FROM bookmarks WHERE userId = :userId")
    fun getByUserId(userId: String): Maybe<List<BookmarkEntity>>

    @Insert
    fun insert(entities: List<BookmarkEntity>)

    @Query("DELETE FROM bookmarks WHERE userId = :userId AND articleId IN (:articleIds)")
    fun deleteByIds(articleIds: List<String>, userId: String)

    @Query("SELECT COUNT(*) FROM bookmarks")
    fun count(): Long
}
