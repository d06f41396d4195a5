package app.topics

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.jaltevio.model.ImageContentType
import com.jaltevio.model.PhotoGalleryContentType
import com.trinitymirror.remote.model.content.ContentGallery
import database.DatabaseHelper

/**
 * The photo galleries of the stored article bodies (SQLite "gallery"), each hanging off its
 * gallery block; their photos are IncludedDao's.
 */
class GalleryDao(private val databaseHelper: DatabaseHelper) {

    fun insertGallery(db: SQLiteDatabase, gallery: ContentGallery, contentRef: ArticleInsertResult, position: Int): ArticleInsertResult {
        val values = ContentValues(3).apply {
            put("content_id", contentRef.id)
            put("position", position)
            put("title", gallery.title)
        }
        return ArticleInsertResult(db.insert(TABLE, null, values), PREFIX)
    }

    /** The photos of the gallery block with row id [contentTableId], in order. */
    fun getPhotoGalleryContentType(contentTableId: String): PhotoGalleryContentType {
        val photos = databaseHelper.readableDatabase.rawQuery(
            "SELECT url, caption, credit, width, height FROM ${IncludedDao.TABLE} WHERE gallery_id IN " +
                "(SELECT _id FROM $TABLE WHERE content_id =?) ORDER BY position, _id",
            arrayOf(contentTableId)
        ).use { cursor ->
            generateSequence {
                if (!cursor.moveToNext()) null
                else ImageContentType(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3), cursor.getInt(4))
            }.toList()
        }
        return PhotoGalleryContentType(photos)
    }

    companion object {
        const val TABLE = "gallery"
        private const val PREFIX = "GALLERY_"

        /** Creates the tables when they are missing, so an upgraded database gets them too. */
        @JvmStatic
        fun create(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE IF NOT EXISTS $TABLE (_id INTEGER PRIMARY KEY AUTOINCREMENT, content_id INTEGER, position INTEGER, title TEXT)")
            IncludedDao.create(db)
        }

        /** Deletes the galleries, and their photos, of the blocks whose row ids [contentIdsQuery] selects. */
        fun deleteForContents(db: SQLiteDatabase, contentIdsQuery: String, args: Array<String>) {
            val galleries = "SELECT _id FROM $TABLE WHERE content_id IN ($contentIdsQuery)"
            db.delete(IncludedDao.TABLE, "gallery_id IN ($galleries)", args)
            db.delete(TABLE, "content_id IN ($contentIdsQuery)", args)
        }
    }
}
