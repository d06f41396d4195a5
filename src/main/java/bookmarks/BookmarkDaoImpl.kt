/*
 * Runs the bookmark table's SQL directly on a RoomDatabase and maps cursor rows into
 * BookmarkEntity. Writes and the count run at once on the calling thread. Inserts share one
 * compiled statement inside a transaction. Delete builds its IN list to match the number of ids.
 */
package bookmarks

import android.database.Cursor
import androidx.room.RoomDatabase
import io.reactivex.Maybe

/**
 * The DAO Room's compiler would generate for [BookmarkDao]: the interface's SQL run on the database,
 * rows read into [BookmarkEntity]. The Maybe reads run when subscribed and always emit a list.
 */
class BookmarkDaoImpl(private val db: RoomDatabase) : BookmarkDao {

    /**
     * Newest first.
     */
    override fun getAll(): Maybe<List<BookmarkEntity>> =
        Maybe.fromCallable { read("SELECT * FROM bookmarks ORDER BY timestamp DESC") }

    /**
     * There is no ORDER BY, so rows come back in no set order.
     */
    override fun getByUserId(userId: String): Maybe<List<BookmarkEntity>> =
        Maybe.fromCallable { read("SELECT * FROM bookmarks WHERE userId = ?", userId) }

    override fun insert(entities: List<BookmarkEntity>) {
        // If any insert throws, the transaction is not marked successful and no entity from this
        // call is kept.
        db.runInTransaction {
            // The statement is compiled once and reused. Binding overwrites the previous entity's
            // values.
            val statement = db.compileStatement(
                "INSERT INTO `bookmarks` (`articleId`,`type`,`userId`,`timestamp`) VALUES (?,?,?,?)"
            )
            for (entity in entities) {
                statement.bindString(1, entity.articleId)
                statement.bindLong(2, entity.type.toLong())
                statement.bindString(3, entity.userId)
                statement.bindLong(4, entity.timestamp)
                statement.executeInsert()
            }
        }
    }

    override fun deleteByIds(articleIds: List<String>, userId: String) {
        // The IN list gets one placeholder per id, as Room expands a list parameter.
        val placeholders = articleIds.joinToString(",") { "?" }
        // For example, two ids give "IN (?,?)".
        val statement = db.compileStatement("DELETE FROM bookmarks WHERE userId = ? AND articleId IN ($placeholders)")
        statement.bindString(1, userId)
        // userId is at index 1, so the ids take 2 onward; three ids bind to 2, 3 and 4.
        articleIds.forEachIndexed { index, id -> statement.bindString(index + 2, id) }
        statement.executeUpdateDelete()
    }

    /**
     * Runs at once, not wrapped in a Maybe.
     */
    override fun count(): Long = db.compileStatement("SELECT COUNT(*) FROM bookmarks").simpleQueryForLong()

    /**
     * Args bind as strings in order, and use closes the cursor even if mapping throws.
     */
    private fun read(sql: String, vararg args: String): List<BookmarkEntity> =
        db.query(sql, args).use { cursor ->
            val rows = ArrayList<BookmarkEntity>(cursor.count)
            while (cursor.moveToNext()) rows.add(cursor.toEntity())
            rows
        }

    /**
     * Columns are found by name, and a missing one throws. The timestamp is set after
     * construction, outside the three constructor arguments.
     */
    private fun Cursor.toEntity() = BookmarkEntity(
        getString(getColumnIndexOrThrow("articleId")),
        getInt(getColumnIndexOrThrow("type")),
        getString(getColumnIndexOrThrow("userId"))
    ).also { it.timestamp = getLong(getColumnIndexOrThrow("timestamp")) }
}
