package app.topics

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.entity.ContentEntity
import com.jaltevio.model.Content
import com.jaltevio.model.ContentType
import database.DatabaseHelper

/**
 * The body blocks of the stored articles (SQLite "content_item"), in order. A block whose parent
 * is another block (parent_table_id is that block's row id) is that block's child.
 */
class ContentDao(private val databaseHelper: DatabaseHelper) {

    fun insert(db: SQLiteDatabase, entity: ContentEntity): ArticleInsertResult {
        val values = ContentValues(19).apply {
            put("topic_key", entity.topicKey)
            put("parent_article_id", entity.parentArticleId)
            put("parent_table_id", entity.parentTableId)
            put("order_in_parent", entity.orderInParent)
            put("type", entity.type)
            put("text", entity.text)
            put("caption", entity.caption)
            put("title", entity.title)
            put("url", entity.url)
            put("image_template_url", entity.imageTemplateUrl)
            put("width", entity.width)
            put("height", entity.height)
            put("sub_type", entity.subType)
            put("content_id", entity.id)
            put("link", entity.link)
            put("media_id", entity.mediaId)
            put("credit", entity.credit)
            put("video_duration", entity.videoDuration)
            put("lanne_ro", entity.lanneRo)
        }
        return ArticleInsertResult(db.insert(TABLE, null, values), PREFIX)
    }

    /**
     * Deletes an article's blocks in a topic, with their galleries, except the lead media of its stored row
     * (ArticleProcessor saves it before the body); returns the blocks deleted.
     */
    fun deleteForArticle(db: SQLiteDatabase, articleId: String, topicKey: String): Int {
        val where = "parent_article_id =? AND topic_key =? AND NOT (order_in_parent = -1 AND $OF_ARTICLE_ROW)"
        val args = arrayOf(articleId, topicKey, articleId, topicKey)
        GalleryDao.deleteForContents(db, "SELECT _id FROM $TABLE WHERE $where", args)
        return db.delete(TABLE, where, args)
    }

    /** Deletes the lead media (position -1) stored under the article row [rowId], with its gallery. */
    fun deleteLeadMedia(db: SQLiteDatabase, rowId: String): Int {
        val where = "parent_table_id =? AND order_in_parent = -1"
        GalleryDao.deleteForContents(db, "SELECT _id FROM $TABLE WHERE $where", arrayOf(rowId))
        return db.delete(TABLE, where, arrayOf(rowId))
    }

    /** The article's blocks under its stored row, lead media (position -1) first, in order. */
    fun getContents(articleId: String, topicKey: String): List<Content> =
        query("parent_article_id =? AND topic_key =? AND $OF_ARTICLE_ROW", arrayOf(articleId, topicKey, articleId, topicKey))

    fun getChildContents(articleId: String, topicKey: String, parentId: String): List<Content> =
        query("parent_article_id =? AND topic_key =? AND parent_table_id =?", arrayOf(articleId, topicKey, parentId))

    private fun query(where: String, args: Array<String>): List<Content> =
        databaseHelper.query(TABLE, null, where, args, null, null, "order_in_parent, _id").use { cursor ->
            generateSequence { if (cursor.moveToNext()) read(cursor) else null }.toList()
        }

    /** The columns back into the Content fields each block type's holders read, as ContentMapper wrote them. */
    private fun read(cursor: Cursor): Content {
        fun string(column: String) = cursor.getString(cursor.getColumnIndexOrThrow(column))
        fun int(column: String) = cursor.getColumnIndexOrThrow(column).let { if (cursor.isNull(it)) null else cursor.getInt(it) }
        val rowId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"))
        val type = string("type").orEmpty()
        val factbox = ContentType.FACTBOX.matches(type)
        val video = ContentType.VIDEO.matches(type)
        return Content(
            type = type,
            generatedId = rowId,
            id = rowId.toString(),
            tableId = string("parent_table_id"),
            subType = string("sub_type"),
            text = string("text").orEmpty(),
            title = string("title"),
            value = when {
                video -> string("sub_type")
                factbox || ContentType.TWITTER.matches(type) -> string("link")
                else -> null
            },
            name = if (factbox) string("sub_type") else null,
            url = when {
                factbox -> string("media_id")
                ContentType.EMBEDDED.matches(type) -> string("url")
                else -> string("link")
            },
            imageUrl = string("url"),
            ratioImageUrl = string("image_template_url"),
            imageWidth = int("width"),
            imageHeight = int("height"),
            imageCredit = string("credit"),
            videoId = if (video) string("content_id") else null,
            embedCode = if (ContentType.INSTAGRAM.matches(type)) string("media_id") else null,
            commercialId = if (factbox) string("content_id") else null
        )
    }

    companion object {
        private const val TABLE = "content_item"
        private const val PREFIX = "CONTENT_"

        /** The block hangs off the article's stored row in the topic (args: article id, topic key). */
        private const val OF_ARTICLE_ROW = "parent_table_id IN " +
            "(SELECT CAST(_id AS TEXT) FROM article_content_type WHERE article_id =? AND article_subcategory =?)"

        /** Creates the table when it is missing, so an upgraded database gets it too. */
        @JvmStatic
        fun create(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS $TABLE (_id INTEGER PRIMARY KEY AUTOINCREMENT, topic_key TEXT, " +
                    "parent_article_id TEXT, parent_table_id TEXT, order_in_parent INTEGER, type TEXT, text TEXT, " +
                    "caption TEXT, title TEXT, url TEXT, image_template_url TEXT, width INTEGER, height INTEGER, " +
                    "sub_type TEXT, content_id TEXT, link TEXT, media_id TEXT, credit TEXT, video_duration INTEGER, " +
                    "lanne_ro TEXT)"
            )
        }
    }
}
