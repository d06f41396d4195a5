/*
 * Declares the contract for storing and reading article rows grouped by topic key, and its Schema
 * companion owns the one SQLite table behind it, article_content_type, plus an index on
 * article_subcategory. Some methods take an open SQLiteDatabase from the caller, while others take
 * none. Schema.create has to run on an empty database before any store method touches the table.
 * Schema.migrate brings an older database up to date: below version 28 it rebuilds the table from
 * scratch, and above that it adds missing columns in ordered steps.
 */
package app.article

import android.database.sqlite.SQLiteDatabase
import android.util.Pair
import app.topics.ArticleEntry
import app.topics.ArticleInsertResult
import com.jaltevio.model.ArticleUi
import com.trinitymirror.remote.model.ArticleMetadata

interface ArticleStore {

    /**
     * Writes one article under a topic at the given position with its read and bookmark flags.
     * Unlike insertArticle, its contract promises no removal of rows the article already has in
     * that topic.
     */
    fun saveMetadata(
        database: SQLiteDatabase,
        article: ArticleMetadata,
        topicKey: String,
        orderIndex: Int,
        isRead: Boolean,
        isBookmarked: Boolean
    ): ArticleInsertResult

    /** Like saveMetadata, but first deletes the article's rows in that topic, so it keeps one copy. */
    fun insertArticle(
        database: SQLiteDatabase,
        article: ArticleMetadata,
        topicKey: String,
        orderIndex: Int,
        isRead: Boolean,
        isBookmarked: Boolean
    ): ArticleInsertResult
    fun setBookmarked(articleIds: List<String>, isBookmarked: Boolean)
    fun deleteTopicArticles(database: SQLiteDatabase, topicKey: String): Int
    fun deleteStaleArticles(database: SQLiteDatabase, subcategory: String?): Int
    fun filterNewIds(
        database: SQLiteDatabase,
        topicKey: String,
        size: Int,
        excludedArticleIds: List<String>
    ): List<String>

    fun setOrder(database: SQLiteDatabase, articleId: String, topicKey: String, orderIndex: Int)

    fun queryArticles(
        database: SQLiteDatabase,
        topicKey: String,
        limit: Int
    ): List<ArticleUi>

    /**
     * Returns android.util.Pair, not Kotlin's Pair, so callers read the first and second fields:
     * the first holds ArticleUi values and the second holds plain id strings.
     */
    fun partitionArticles(articleIds: List<String>):Pair<List<ArticleUi>, List<String>>
    fun markDirty(tableId: String, topicKey:String)
    fun markLive(database: SQLiteDatabase, tableId: String, orderIndex: Int)
    fun countStaleArticles(): Long
    /**
     * The values are also android.util.Pair, pairing an Int with a String for each subcategory
     * key.
     */
    fun getSubcategories(topicKey: String): Map<String, Pair<Int, String>>
    fun deletePodcasts(): Int
    fun countArticles(): Long
    fun countTopicArticles(topicKey: String): Long
    fun setRead(articleId: String, isRead: Boolean)
    fun getAll(): List<ArticleUi>
    fun clearAll()
    /**
     * The list is nullable, so implementations have to handle a null argument as well as an empty
     * one.
     */
    fun markAllDirty(database: SQLiteDatabase, articles: List<ArticleEntry>?)
    fun getEntriesByTopic(): Map<String, List<ArticleEntry>>
    fun getArticleById(articleId: String): ArticleUi?
    fun getArticle(articleId: String, articleOwnerUrl: String): ArticleUi?
    fun getArticles(
        topicKey: String,
        limit: Int
    ): List<ArticleUi>

    companion object Schema {

        @JvmStatic
        fun create(database: SQLiteDatabase) {
            // No column is UNIQUE except _id, so the table itself allows one article_id to appear
            // in several rows. Any column added here for new installs also needs a matching ALTER
            // TABLE step in migrate, as article_style through teaser_style and image_template_url
            // have. Otherwise upgraded databases end up without the column.
            database.execSQL("CREATE TABLE article_content_type (\n" +
                "                _id   INTEGER   PRIMARY KEY AUTOINCREMENT ,\n" +
                "                publication_name   TEXT  ,\n" +
                "                article_id   TEXT  ,\n" +
                "                created_date   TEXT  ,\n" +
                "                type   TEXT  ,\n" +
                "                published_date   TEXT  ,\n" +
                "                last_modification_date   TEXT  ,\n" +
                "                state   TEXT  ,\n" +
                "                author   TEXT  ,\n" +
                "                author_url   TEXT  ,\n" +
                "                author_job_title   TEXT  ,\n" +
                "                author_id   TEXT  ,\n" +
                "                title   TEXT  ,\n" +
                "                leadText   TEXT  ,\n" +
                "                leadMediaType   TEXT  ,\n" +
                "                article_subcategory   TEXT  ,\n" +
                "                is_read   TEXT  ,\n" +
                "                social_headline   TEXT  ,\n" +
                "                heading   TEXT  ,\n" +
                "                small_image_url   TEXT  ,\n" +
                "                large_image_url   TEXT  ,\n" +
                "                image_template_url   TEXT  ,\n" +
                "                home_section_text   TEXT  ,\n" +
                "                online_content_only   INTEGER  ,\n" +
                "                online_content_url   INTEGER  ,\n" +
                "                owner_url   INTEGER  ,\n" +
                "                offline_content_url   INTEGER  ,\n" +
                "                home_section_colour   TEXT  ,\n" +
                "                order_in_taco   INTEGER  ,\n" +
                "                content_hash   TEXT  ,\n" +
                "                article_flag_type   TEXT  ,\n" +
                "                comments_enabled   INTEGER   DEFAULT 0,\n" +
                "\n" +
                "                tags   TEXT   ,\n" +
                "                dirty   INTEGER  ,\n" +
                "                is_bookmarked   INTEGER  DEFAULT 0,\n" +
                "                article_style   TEXT  ,\n" +
                "                megaphone   TEXT  ,\n" +
                "                highlight   TEXT  ,\n" +
                "                emoji   TEXT  ,\n" +
                "                volume   TEXT  ,\n" +
                "                channel   TEXT ,\n" +
                "                teaser_style  TEXT " +
                ")")
            // Serves queries that filter or group on article_subcategory. IF NOT EXISTS keeps this
            // statement from failing when the index is already there.
            database.execSQL("CREATE INDEX IF NOT EXISTS article_index " +
                    " ON " +
                    " article_content_type" +
                    " ( article_subcategory );")
        }

        // The steps add up by threshold. From version 30, both the below-32 and below-33 blocks
        // run, adding nine columns. From 32, only image_template_url is added. From 27, the table
        // is rebuilt and nothing else runs.
        @JvmStatic
        fun migrate(database: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            // The early return matters: the recreated table already has every column, and SQLite
            // rejects ADD COLUMN for a column that exists. All stored articles are lost on this
            // path.
            if (oldVersion < 28) {
                // just destroy all data
                return dropTables(database)
            }

            // Covers versions 28 to 31. Each statement adds a single column, because SQLite's
            // ALTER TABLE adds only one column per statement.
            if (oldVersion < 32) {

                database.execSQL(" ALTER TABLE " + " article_content_type " + " ADD COLUMN " + " article_style " + " TEXT ;")
                database.execSQL(" ALTER TABLE " + " article_content_type " + " ADD COLUMN " + " megaphone " + " TEXT ;")
                database.execSQL(" ALTER TABLE " + " article_content_type " + " ADD COLUMN " + " highlight " + " TEXT ;")
                database.execSQL(" ALTER TABLE " + " article_content_type " + " ADD COLUMN " + " emoji " + " TEXT ;")
                database.execSQL(" ALTER TABLE " + " article_content_type " + " ADD COLUMN " + " volume " + " TEXT ;")
                database.execSQL(" ALTER TABLE " + " article_content_type " + " ADD COLUMN " + " channel " + " TEXT ;")
                database.execSQL(" ALTER TABLE " + " article_content_type " + " ADD COLUMN " + " author_job_title " + " TEXT ;")
                database.execSQL(" ALTER TABLE " + " article_content_type " + " ADD COLUMN " + " teaser_style " + " TEXT ;")

            }
            // Reached by every version below 33, including the versions that just ran the block
            // above.
            if (oldVersion < 33) {
                database.execSQL(" ALTER TABLE " + " article_content_type " + " ADD COLUMN " + " image_template_url " + " TEXT ;")
            }
        }

        @Suppress("LongMethod")
        private fun dropTables(database: SQLiteDatabase) {
            // Drop table
            database.execSQL("DROP TABLE IF EXISTS " + " article_content_type")
            // IF EXISTS on both drops lets the rebuild work even when the table or the index is
            // missing.
            database.execSQL("DROP INDEX IF EXISTS " + " article_index")

            // Recreate tables and indices
            create(database)
        }
    }
}
