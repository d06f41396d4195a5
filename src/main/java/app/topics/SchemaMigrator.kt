package app.topics

import android.database.sqlite.SQLiteDatabase

/** Table changes SQLite cannot make in place. */
object SchemaMigrator {
    /**
     * Rebuilds [table] with [createSql] (which no longer has [columns]) and copies the rows' other
     * columns over. Runs inside the caller's transaction.
     */
    @JvmStatic
    fun dropColumns(db: SQLiteDatabase, createSql: String, table: String, columns: Array<String>) {
        val old = table + "_old"
        db.execSQL("ALTER TABLE $table RENAME TO $old")
        db.execSQL(createSql)
        val kept = db.rawQuery("PRAGMA table_info($table)", null).use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.getString(cursor.getColumnIndexOrThrow("name")) else null }
                .filter { it !in columns }
                .toList()
        }.joinToString(", ")
        db.execSQL("INSERT INTO $table ($kept) SELECT $kept FROM $old")
        db.execSQL("DROP TABLE $old")
    }
}
