/*
 * Reads and writes the authors table through the database helper: every read goes through one
 * name-ordered query that maps each cursor row to an Author, while writes either replace a whole
 * row or change only its follow flag. The companion's create must have run on the database before
 * any of these calls.
 */
package app.topics

import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import com.jaltevio.model.Author
import database.DatabaseHelper

/** The authors the app knows (SQLite "authors"), each with whether the user follows them. */
class AuthorHelper(private val databaseHelper: DatabaseHelper) {

    val authors: List<Author>
        get() = query(null, null)

    /** Throws NoSuchElementException for an unknown author. */
    fun getById(authorId: String): Author =
        query("id =?", arrayOf(authorId)).firstOrNull() ?: throw NoSuchElementException("No author $authorId")

    /** Replaces the stored author with the same id. */
    fun save(author: Author) {
        val values = ContentValues(6).apply {
            put("id", author.id)
            put("name", author.name)
            put("image_url", author.imageUrl)
            put("job_title", author.jobTitle)
            put("bio", author.bio)
            put("is_followed", author.isFollowed)
        }
        // CONFLICT_REPLACE removes any row with the same id and inserts this one, so saving an
        // unknown author adds it.
        databaseHelper.writableDatabase.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * True only when a row with this id has is_followed 1; an unknown author counts as not
     * followed.
     */
    fun isFollowed(authorId: String): Boolean =
        DatabaseUtils.queryNumEntries(databaseHelper.readableDatabase, TABLE, "id =? AND is_followed =1", arrayOf(authorId)) > 0

    fun setFollowed(authorId: String, followed: Boolean) {
        val values = ContentValues(1).apply { put("is_followed", followed) }
        // Only an existing row changes: for an unknown author no row matches and nothing is
        // stored, unlike save.
        databaseHelper.writableDatabase.update(TABLE, values, "id =?", arrayOf(authorId))
    }

    /**
     * The sequence stops at the first failed moveToNext, and use closes the cursor once the list
     * is built.
     */
    private fun query(where: String?, args: Array<String>?): List<Author> =
        databaseHelper.query(TABLE, null, where, args, null, null, "name").use { cursor ->
            generateSequence { if (cursor.moveToNext()) read(cursor) else null }.toList()
        }

    /**
     * The follow flag is stored as 1 or 0, so any non-zero value reads as followed.
     */
    private fun read(cursor: Cursor) = Author(
        cursor.getString(cursor.getColumnIndexOrThrow("id")),
        cursor.getString(cursor.getColumnIndexOrThrow("name")),
        cursor.getString(cursor.getColumnIndexOrThrow("image_url")),
        cursor.getString(cursor.getColumnIndexOrThrow("job_title")),
        cursor.getString(cursor.getColumnIndexOrThrow("bio")),
        cursor.getInt(cursor.getColumnIndexOrThrow("is_followed")) != 0
    )

    companion object {
        private const val TABLE = "authors"

        /** Creates the table when it is missing, so an upgraded database gets it too. */
        @JvmStatic
        fun create(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS $TABLE (id TEXT PRIMARY KEY, name TEXT, image_url TEXT, " +
                    "job_title TEXT, bio TEXT, is_followed INTEGER NOT NULL DEFAULT 0)"
            )
        }
    }
}
