/*
 * Shows a developer report on the app database: its path and version, the lines from SQLite's
 * integrity check, and the row count of each table. Members are injected through DbHealthInjector
 * by a context-available listener registered at construction, before onCreate reads
 * databaseHelper. The report is built on the io scheduler and shown on the main thread. A failure
 * shows the error text instead.
 */
package com.solrodor.news.ui.devoptions.dbhealth

import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import base.ArticleHost
import com.jaltevio.renfrewshirelive.R
import com.solrodor.news.utils.ToolbarHelper
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import database.DatabaseHelper
import io.reactivex.Single

/**
 * Developer screen: the health of the app's database. It runs SQLite's integrity check and lists
 * each table with its row count.
 */
class DbHealthActivity : ArticleHost(), GeneratedComponentManager<Any> {

    lateinit var databaseHelper: DatabaseHelper

    private val componentManager by lazy { ActivityComponentManager(this) }

    init {
        // Registered in init so injection happens before onCreate reads databaseHelper.
        addOnContextAvailableListener {
            (generatedComponent() as DbHealthInjector).injectDbHealthActivity(this)
        }
    }

    /**
     * The component manager is created lazily on the first call.
     */
    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_db_health)
        val toolbar = findViewById<Toolbar>(R.id.db_health_toolbar)
        ToolbarHelper.setupToolbar(toolbar, this, getString(R.string.db_health_title))
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        val report = findViewById<TextView>(R.id.db_health_report)
        // Placeholder text shown while the background query runs.
        report.setText(R.string.db_health_checking)
        // Handed to addDisposable so the query is tied to the activity.
        addDisposable(
            Single.fromCallable { buildReport(databaseHelper.readableDatabase) }
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().mainThread())
                .subscribe({ report.text = it }, { report.text = getString(R.string.db_health_failed, it.toString()) })
        )
    }

    private fun buildReport(db: SQLiteDatabase): String {
        val lines = mutableListOf("${db.path} (version ${db.version})")
        // integrity_check can return several rows, and each becomes its own line. A sound database
        // returns the single row "ok".
        db.rawQuery("PRAGMA integrity_check", null).use { cursor ->
            while (cursor.moveToNext()) lines += "integrity_check: ${cursor.getString(0)}"
        }
        val tables = mutableListOf<String>()
        // Table names come back alphabetically from the schema table.
        db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' ORDER BY name", null).use { cursor ->
            while (cursor.moveToNext()) tables += cursor.getString(0)
        }
        // Each name is quoted as an identifier with any embedded double quote doubled. For
        // example, a"b becomes "a""b".
        tables.forEach { table ->
            val rows = db.rawQuery("SELECT COUNT(*) FROM \"${table.replace("\"", "\"\"")}\"", null).use { cursor ->
                cursor.moveToFirst()
                // COUNT(*) always yields exactly one row, so moveToFirst has a row to read.
                cursor.getLong(0)
            }
            lines += "$table: $rows"
        }
        // Gives, for example, "<path> (version 3)", "integrity_check: ok" and "articles: 120", one
        // per line.
        return lines.joinToString("\n")
    }

    companion object {
        @JvmStatic
        fun start(context: Context) = context.startActivity(Intent(context, DbHealthActivity::class.java))
    }
}
