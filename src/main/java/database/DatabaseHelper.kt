package database

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.article.ArticleStore
import app.topics.AuthorHelper
import app.topics.ContentDao
import app.topics.GalleryDao
import app.topics.TopicStore
import config.CrashlyticsLogger
import db.ArticleResponseStore
import yb.InstagramSaver

/**
 * The app's SQLite database. The tables' own stores hold their schema: TopicStore for "topics",
 * ArticleStore for "article_content_type", ArticleResponseStore for the stored article responses and
 * InstagramSaver for the Instagram embeds.
 */
class DatabaseHelper(
    context: Context,
    private val crashlyticsLogger: CrashlyticsLogger
) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        TopicStore.createTopicsTable(db)
        ArticleStore.create(db)
        createStoreTables(db)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        TopicStore.onUpgrade(db, oldVersion, newVersion)
        ArticleStore.migrate(db, oldVersion, newVersion)
        createStoreTables(db)
    }

    /** These tables are created when missing, so an upgraded database gets them too. */
    private fun createStoreTables(db: SQLiteDatabase) {
        ArticleResponseStore.create(db)
        InstagramSaver.create(db)
        AuthorHelper.create(db)
        ContentDao.create(db)
        GalleryDao.create(db)
    }

    fun query(
        table: String,
        columns: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        groupBy: String?,
        having: String?,
        orderBy: String?
    ): Cursor = readableDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy)

    /**
     * A query whose failure is reported to Crashlytics and read as no rows: an empty cursor is
     * returned instead of the error.
     */
    fun queryTableOptional(
        table: String,
        columns: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Cursor = try {
        readableDatabase.query(table, columns, selection, selectionArgs, null, null, null)
    } catch (e: SQLException) {
        crashlyticsLogger.logException(e)
        MatrixCursor(columns ?: emptyArray())
    }

    companion object {
        private const val DATABASE_NAME = "content.db"

        // TopicStore and ArticleStore migrate databases older than 34.
        private const val DATABASE_VERSION = 34

        @JvmStatic
        fun databaseExists(context: Context): Boolean = context.getDatabasePath(DATABASE_NAME).exists()

        @JvmStatic
        fun deleteDatabase(context: Context): Boolean = context.deleteDatabase(DATABASE_NAME)
    }
}
