/*
 * Robolectric tests, run on a bare Application, of DatabaseResetter. resetDatabaseIfNeeded deletes
 * content.db and records 232 through UserPrefManager as the last reset version. A second run, once
 * that is recorded, leaves a newly created database in place. With no database present, it only
 * records the version.
 */
package com.solrodor.news.utils

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import database.DatabaseHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import prefs.UserPrefManager

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DatabaseResetterTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own app and prefs.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val prefs = UserPrefManager(app)

    /**
     * openOrCreateDatabase with mode 0 creates an empty content.db, and closing it at once leaves
     * only the file for the resetter to find.
     */
    private fun createDatabase() = app.openOrCreateDatabase("content.db", 0, null).close()

    @Test
    fun theDatabaseIsResetOnceForVersion232() {
        createDatabase()
        DatabaseResetter.create(app, prefs).resetDatabaseIfNeeded()
        assertFalse(DatabaseHelper.databaseExists(app))
        assertEquals(232, prefs.getLastDbResetVersion())

        // The second resetter is created after 232 was stored, so it must leave the new database
        // alone.
        createDatabase()
        DatabaseResetter.create(app, prefs).resetDatabaseIfNeeded()
        assertTrue("a second run keeps the database", DatabaseHelper.databaseExists(app))
    }

    @Test
    fun aMissingDatabaseIsOnlyMarkedAsReset() {
        DatabaseResetter.create(app, prefs).resetDatabaseIfNeeded()
        assertFalse(DatabaseHelper.databaseExists(app))
        assertEquals(232, prefs.getLastDbResetVersion())
    }
}
