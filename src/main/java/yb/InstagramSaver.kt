package yb

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import database.DatabaseHelper
import io.reactivex.Single
import logging.Logger
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * The embed HTML of the Instagram posts in article bodies, fetched from Instagram's oEmbed endpoint
 * by post id and kept per article in the instagram_embed table.
 */
class InstagramSaver(private val databaseHelper: DatabaseHelper, private val okHttpClient: OkHttpClient) {

    /**
     * Fetches and stores the post's embed while the body is saved. A failed fetch stores nothing
     * and is only logged, so the article is still saved; its web view asks again through process.
     */
    fun save(database: SQLiteDatabase, topicKey: String, articleId: String, instagramId: String): Single<String> =
        Single.fromCallable { fetch(instagramId) }
            .doOnSuccess { store(database, topicKey, articleId, instagramId, it) }
            .onErrorReturn { error ->
                Logger.warn(error, "[%s][%s] Instagram embed %s not fetched", topicKey, articleId, instagramId)
                ""
            }

    /** The stored embed, or else the fetched one, which is then stored. */
    fun process(topicKey: String, articleId: String, instagramId: String): Single<String> = Single.fromCallable {
        load(topicKey, articleId, instagramId)
            ?: fetch(instagramId).also { store(databaseHelper.writableDatabase, topicKey, articleId, instagramId, it) }
    }

    private fun fetch(instagramId: String): String {
        val url = "https://api.instagram.com/oembed?omitscript=true&url=https://www.instagram.com/p/$instagramId/"
        okHttpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
            check(response.isSuccessful) { "Instagram embed $instagramId: HTTP ${response.code}" }
            return JSONObject(response.body!!.string()).getString("html")
        }
    }

    private fun load(topicKey: String, articleId: String, instagramId: String): String? =
        databaseHelper.readableDatabase.query(TABLE, arrayOf("html"),
            "topic_key =? AND article_id =? AND instagram_id =?", arrayOf(topicKey, articleId, instagramId),
            null, null, null).use { if (it.moveToFirst()) it.getString(0) else null }

    private fun store(database: SQLiteDatabase, topicKey: String, articleId: String, instagramId: String, html: String) {
        val values = ContentValues(4)
        values.put("topic_key", topicKey)
        values.put("article_id", articleId)
        values.put("instagram_id", instagramId)
        values.put("html", html)
        database.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    companion object {
        private const val TABLE = "instagram_embed"

        @JvmStatic
        fun create(database: SQLiteDatabase) {
            database.execSQL("CREATE TABLE IF NOT EXISTS $TABLE (topic_key TEXT, article_id TEXT, instagram_id TEXT, " +
                "html TEXT, PRIMARY KEY (topic_key, article_id, instagram_id))")
        }
    }
}
