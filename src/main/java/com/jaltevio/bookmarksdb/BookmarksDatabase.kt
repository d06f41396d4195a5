/*
 * Declares the Room database that holds bookmark rows at schema version 3. BookmarksTypeConverters
 * convert its column types, and bookmarksDao gives access to the rows. The companion supplies the
 * migration from version 2 to 3.
 */
package com.jaltevio.bookmarksdb

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import bookmarks.BookmarkDao
import bookmarks.BookmarkEntity

@Database(entities = [BookmarkEntity::class], version = 3, exportSchema = true)
@TypeConverters(BookmarksTypeConverters::class)
abstract class BookmarksDatabase : RoomDatabase() {
    abstract val bookmarksDao: BookmarkDao

    companion object {
        /**
         * The migration body is empty, so an upgrade from version 2 to 3 changes no tables; Room
         * only needs a migration to exist for that version step.
         */
        private val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Nothing to migrate between these versions.
            }
        }

        fun getMigration(): Migration {
            return MIGRATION_2_3
        }
    }
}
