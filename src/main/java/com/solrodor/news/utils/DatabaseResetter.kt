/*
 * Deletes the app database when the stored reset version is not 232, then stores 232 so later
 * calls skip the delete. resetDatabaseIfNeeded checks first that the database exists, then reads
 * the stored version, and only then deletes, records 232, logs the time taken and reports a
 * non-fatal exception. The three small interfaces keep this logic apart from Android, and create
 * plugs in adapters backed by UserPrefManager, DatabaseHelper and Crashlytics.
 */
package com.solrodor.news.utils

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import database.DatabaseHelper
import logging.Logger
import prefs.UserPrefManager
/** Resets the database once for app version 232 and remembers that the reset was done. */
internal class DatabaseResetter(
    private val prefs: PrefsStore,
    private val dbWrapper: DatabaseFile,
    private val crashlyticsLogger: CrashLogger
) {
    /**
     * Holds the last version a reset was recorded for, read before deciding to delete and written
     * after every path except the already-reset one.
     */
    interface PrefsStore {
        fun getResetVersion(): Int

        fun setResetVersion(version: Int)
    }

    interface DatabaseFile {
        fun exists(): Boolean

        fun delete()
    }

    interface CrashLogger {
        fun logException(throwable: Throwable)
    }

    /**
     * Created only so the reset can be reported through CrashLogger and never thrown by this
     * class.
     */
    class DatabaseResetException(msg: String) : Exception(msg)

    fun resetDatabaseIfNeeded() {
        /**
         * With no database there is nothing to delete, but 232 is still stored, so a database
         * created later under this version is not deleted on the next call.
         */
        if (!dbWrapper.exists()) {
            Logger.debug("Database does not exists, no need to reset.")
            prefs.setResetVersion(232)
            return
        }
        val lastResetVersion = prefs.getResetVersion()
        /**
         * Any other stored value, higher or lower than 232, leads to the delete below.
         */
        if (lastResetVersion == 232) {
            Logger.info("Database already reset. (lastResetVersion=$lastResetVersion)")
            return
        }
        val startTimeMs = System.currentTimeMillis()
        /**
         * The database is deleted before the version is stored, so if delete throws, 232 is never
         * written and the next call tries the reset again.
         */
        dbWrapper.delete()
        prefs.setResetVersion(232)
        val msg =
            "Database reset in ${System.currentTimeMillis() - startTimeMs}ms, due to trouble with appVersion 232, lastResetVersion=$lastResetVersion"
        Logger.info(msg)
        /**
         * The message carries the elapsed time and the previous version, for example "Database
         * reset in 12ms, ..., lastResetVersion=231".
         */
        crashlyticsLogger.logException(DatabaseResetException(msg))
    }

    companion object {
        /**
         * Wires the production adapters, so callers only need a Context and a UserPrefManager.
         */
        @JvmStatic
        fun create(
            context: Context,
            userPrefManager: UserPrefManager
        ): DatabaseResetter =
            DatabaseResetter(
                PrefsStoreAdapter(userPrefManager),
                DatabaseFileAdapter(context),
                CrashLoggerAdapter()
            )

        private class PrefsStoreAdapter(private val userPrefManager: UserPrefManager) : PrefsStore {
            override fun getResetVersion(): Int = userPrefManager.getLastDbResetVersion()

            override fun setResetVersion(version: Int) {
                userPrefManager.setLastDbResetVersion(version)
            }
        }

        private class DatabaseFileAdapter(private val context: Context) : DatabaseFile {
            override fun exists(): Boolean = DatabaseHelper.databaseExists(context)

            override fun delete() {
                DatabaseHelper.deleteDatabase(context)
            }
        }

        private class CrashLoggerAdapter : CrashLogger {
            override fun logException(throwable: Throwable) {
                FirebaseCrashlytics.getInstance()
                    .recordException(throwable)
            }
        }
    }
}
