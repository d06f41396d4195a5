/*
 * Stores a gallery's photos in gallery_photo, one row per image, keyed by the gallery's row id and
 * numbered by their place in the list. GalleryDao creates this table with its own and reads the
 * photos back ordered by position.
 */
package app.topics

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.trinitymirror.remote.model.content.ContentImage
import database.DatabaseHelper

/** The photos included in the stored galleries (SQLite "gallery_photo"), in order. */
class IncludedDao(private val databaseHelper: DatabaseHelper) {

    /** Writes through the helper's database, so inside the caller's transaction on this thread. */
    fun insertIncluded(included: List<ContentImage>?, galleryRef: ArticleInsertResult) {
        val db = databaseHelper.writableDatabase
        // A null list inserts nothing; the first image gets position 0.
        included.orEmpty().forEachIndexed { position, image ->
            val values = ContentValues(7).apply {
                put("gallery_id", galleryRef.id)
                put("position", position)
                put("url", image.data?.links?.url)
                put("caption", image.data?.attributes?.caption)
                put("credit", image.data?.attributes?.imageCredit)
                // A missing width or height is stored as 0, while a missing url, caption or credit
                // stays null.
                put("width", image.data?.attributes?.width ?: 0)
                put("height", image.data?.attributes?.height ?: 0)
            }
            db.insert(TABLE, null, values)
        }
    }

    companion object {
        const val TABLE = "gallery_photo"

        fun create(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS $TABLE (_id INTEGER PRIMARY KEY AUTOINCREMENT, gallery_id INTEGER, " +
                    "position INTEGER, url TEXT, caption TEXT, credit TEXT, width INTEGER, height INTEGER)"
            )
        }
    }
}
