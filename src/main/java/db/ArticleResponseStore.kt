package db

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import com.squareup.moshi.Moshi
import com.trinitymirror.remote.model.ArticleResponse
import com.trinitymirror.remote.model.content.ArticleContent
import logging.Logger

/**
 * The store of article responses waiting for their body to be saved. ArticleProcessor
 * stores a response under the article row's prefixed id; ArticleSaveJob loads it, saves the body and
 * deletes it. A row synced from a topic list holds only its metadata: its response is fetched from the
 * row's content URL ([fetch]) the first time its body is asked for, and its lead media is stored then.
 */
class ArticleResponseStore(
    moshi: Moshi,
    private val fetch: (url: String) -> ArticleResponse,
    /** Stores the lead media of a fetched row, as ArticleProcessor does for the articles it syncs. */
    private val saveLeadMedia: (SQLiteDatabase, topicKey: String, articleId: String, rowId: Long, ArticleResponse) -> Unit
) {

    private val adapter = moshi.newBuilder().add(ArticleContent.JSON_FACTORY).build().adapter(ArticleResponse::class.java)

    /** Replaces a response stored under the same key. */
    fun save(database: SQLiteDatabase, response: ArticleResponse, key: String) {
        val values = ContentValues(2)
        values.put("prefixed_id", key)
        values.put("response", adapter.toJson(response))
        database.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun exists(database: SQLiteDatabase, key: String): Boolean =
        DatabaseUtils.queryNumEntries(database, TABLE, "prefixed_id =?", arrayOf(key)) > 0 || fetchForRow(database, key)

    /** Stores the response of the article row [key] ("ARTICLE_<row id>"); false when it has no URL or the fetch fails. */
    private fun fetchForRow(database: SQLiteDatabase, key: String): Boolean {
        val rowId = key.removePrefix("ARTICLE_")
        val row = database.rawQuery("SELECT online_content_url, article_subcategory, article_id FROM article_content_type WHERE _id =?",
            arrayOf(rowId)).use { if (it.moveToFirst()) listOf(it.getString(0), it.getString(1), it.getString(2)) else null }
        val url = row?.get(0) ?: return false
        return try {
            val response = fetch(url)
            save(database, response, key)
            saveLeadMedia(database, row[1], row[2], rowId.toLong(), response)
            true
        } catch (e: Exception) {
            Logger.warn(e, "No response for %s from %s", key, url)
            false
        }
    }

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
