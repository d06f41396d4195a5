/*
 * Helpers for database work: queryTable passes named, defaulted arguments on to
 * DatabaseHelper.query, and forEachRow runs a block on each cursor row and closes the cursor on
 * every exit path. The list helpers compute a difference between lists and give a fallback for
 * null or empty lists.
 */
package app.article

import android.database.Cursor
import database.DatabaseHelper
import logging.Logger
fun DatabaseHelper.queryTable(
    tableName: String,
    projection: Array<String>? = null,
    selection: String? = null,
    selectionArgs: Array<String>? = null,
    groupBy: String? = null,
    having: String? = null,
    sortOrder: String? = null
): Cursor {
    return query(tableName, projection, selection, selectionArgs, groupBy, having, sortOrder)
}

fun Cursor.forEachRow(block: (Cursor) -> Unit) {
    val cursor = this

    // An empty cursor is closed at once and the block never runs.
    if (cursor.getCount() == 0) {
        cursor.close()
        return
    }

    try {
        cursor.moveToFirst()
        while (!cursor.isAfterLast()) {
            block(cursor)
            cursor.moveToNext()
        }
    } catch (e: Exception) {
        Logger.error(e)
    } finally {
        cursor.close()
    }
}

// Returns the elements of source that are not contained in this list
fun List<String>.subtractList(source: List<String>): List<String> {
    // removeAll drops every occurrence. For example, [a,b].subtractList([a,c,c]) gives [c,c].
    var dst = ArrayList(source)
    dst.removeAll(this)
    return dst
}

fun mapOrDefault(list: List<String>?, block: (List<String>) -> String, returnInFail: String): String {
    return if (list == null || list.isEmpty()) returnInFail else block(list)
}
