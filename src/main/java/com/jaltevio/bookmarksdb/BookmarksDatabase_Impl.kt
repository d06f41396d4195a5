package com.jaltevio.bookmarksdb

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import bookmarks.BookmarkDao
import bookmarks.BookmarkDaoImpl

/**
 * The database class Room's compiler would generate for [BookmarksDatabase] (no annotation processor
 * runs in this build). Room.databaseBuilder finds it by its name and creates it; it creates the
 * version 3 "bookmarks" table and hands out the DAO.
 */
@Suppress("ClassName")
class BookmarksDatabase_Impl : BookmarksDatabase() {

    override val bookmarksDao: BookmarkDao by lazy { BookmarkDaoImpl(this) }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(3) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `bookmarks` (`articleId` TEXT NOT NULL, `type` INTEGER NOT NULL, " +
                        "`userId` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`articleId`, `userId`))"
                )
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `bookmarks`")
            }

            override fun onCreate(db: SupportSQLiteDatabase) {}

            override fun onOpen(db: SupportSQLiteDatabase) {
                mDatabase = db
                internalInitInvalidationTracker(db)
            }
        }, IDENTITY_HASH, IDENTITY_HASH)
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build()
        )
    }

    override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this, "bookmarks")

    override fun clearAllTables() {
        runInTransaction { openHelper.writableDatabase.execSQL("DELETE FROM `bookmarks`") }
    }

    private companion object {
        /** Stored in the database on creation; a database whose schema was made by other code fails to open. */
        const val IDENTITY_HASH = "bookmarks-v3-articleId-type-userId-timestamp"
    }
}
