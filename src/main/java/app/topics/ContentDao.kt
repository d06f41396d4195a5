package app.topics

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.entity.ContentEntity
import com.jaltevio.model.Content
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

    /** Deletes an article's blocks in a topic, with their galleries; returns the blocks deleted. */
    fun deleteForArticle(db: SQLiteDatabase, articleId: String, topicKey: String): Int {
        val args = arrayOf(articleId, topicKey)
        GalleryDao.deleteForContents(db, "SELECT _id FROM $TABLE WHERE parent_article_id =? AND topic_key =?", args)
        return db.delete(TABLE, "parent_article_id =? AND topic_key =?", args)
    }

    /**
     * The article's body blocks, in order: from position 0, so without the lead media (saved at -1
     * and shown from the article itself).
     */
    fun getContents(articleId: String, topicKey: String): List<Content> = query(
        "parent_article_id =? AND topic_key =? AND order_in_parent >= 0",
        arrayOf(articleId, topicKey)
    )

    fun getChildContents(articleId: String, topicKey: String, parentId: String): List<Content> =
        query("parent_article_id =? AND topic_key =? AND parent_table_id =?", arrayOf(articleId, topicKey, parentId))

    private fun query(where: String, args: Array<String>): List<Content> =
        databaseHelper.query(TABLE, null, where, args, null, null, "order_in_parent, _id").use { cursor ->
            generateSequence { if (cursor.moveToNext()) read(cursor) else null }.toList()
        }

    private fun read(cursor: Cursor): Content {
        fun string(column: String) = cursor.getString(cursor.getColumnIndexOrThrow(column))
        fun int(column: String) = cursor.getColumnIndexOrThrow(column).let { if (cursor.isNull(it)) null else cursor.getInt(it) }
        val rowId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"))
        return Content(
            type = string("type").orEmpty(),
            generatedId = rowId,
            id = string("content_id"),
            tableId = rowId.toString(),
            subType = string("sub_type"),
            text = string("text").orEmpty(),
            title = string("title"),
            value = string("caption"),
            url = string("link"),
            imageUrl = string("url"),
            ratioImageUrl = string("image_template_url"),
            imageWidth = int("width"),
            imageHeight = int("height"),
            imageCredit = string("credit"),
            videoId = string("media_id")
        )
    }

    companion object {
        private const val TABLE = "content_item"
        private const val PREFIX = "CONTENT_"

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
