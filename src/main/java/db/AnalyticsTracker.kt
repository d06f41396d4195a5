package db

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import com.squareup.moshi.Moshi
import com.trinitymirror.remote.model.ArticleResponse
import com.trinitymirror.remote.model.content.ArticleContent

/**
 * Not analytics: the store of article responses waiting for their body to be saved. ArticleProcessor
 * stores a response under the article row's prefixed id; ArticleSaveJob loads it, saves the body and
 * deletes it.
 */
class AnalyticsTracker(moshi: Moshi) {

    private val adapter = moshi.newBuilder().add(ArticleContent.JSON_FACTORY).build().adapter(ArticleResponse::class.java)

    /** Replaces a response stored under the same key. */
    fun save(database: SQLiteDatabase, response: ArticleResponse, key: String) {
        val values = ContentValues(2)
        values.put("prefixed_id", key)
        values.put("response", adapter.toJson(response))
        database.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun exists(database: SQLiteDatabase, key: String): Boolean =
        DatabaseUtils.queryNumEntries(database, TABLE, "prefixed_id =?", arrayOf(key)) > 0

    /** Fails with ArticleMissingException when nothing is stored under the key. */
    fun load(database: SQLiteDatabase, key: String): ArticleResponse {
        database.query(TABLE, arrayOf("response"), "prefixed_id =?", arrayOf(key), null, null, null).use { cursor ->
            val json = if (cursor.moveToFirst()) cursor.getString(0) else null
            return json?.let { adapter.fromJson(it) } ?: throw ArticleMissingException(key)
        }
    }

    fun delete(database: SQLiteDatabase, key: String) {
        database.delete(TABLE, "prefixed_id =?", arrayOf(key))
    }

    companion object {
        private const val TABLE = "article_response"

        @JvmStatic
        fun create(database: SQLiteDatabase) {
            database.execSQL("CREATE TABLE IF NOT EXISTS $TABLE (prefixed_id TEXT PRIMARY KEY, response TEXT NOT NULL)")
        }
    }
}
