package core

import android.content.res.Resources
import android.database.Cursor
import android.util.TypedValue
import androidx.annotation.DimenRes
import java.util.UUID

/** Small helpers for the SQLite stores: boolean columns, cursors, and a few unit conversions. */
object DbUtils {
    /** Booleans are stored as 1 and 0. */
    @JvmStatic
    fun toInt(value: Boolean): Int = if (value) 1 else 0

    @JvmStatic
    fun toBoolean(value: Int): Boolean = value != 0

    @JvmStatic
    fun closeQuietly(cursor: Cursor?) {
        cursor?.close()
    }

    /** True when the cursor has a first row; it is then positioned on it. */
    @JvmStatic
    fun hasRows(cursor: Cursor?): Boolean = cursor != null && cursor.moveToFirst()

    fun <K, T> getOrPutList(map: MutableMap<K, MutableList<T>>, key: K, list: MutableList<T>): MutableList<T> =
        map.getOrPut(key) { list }

    fun dpToPx(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density

    /** The dimension's number in the unit it is declared in, e.g. 16 for 16sp. */
    @JvmStatic
    fun getDimension(resources: Resources, @DimenRes id: Int): Float {
        val value = TypedValue()
        resources.getValue(id, value, true)
        return TypedValue.complexToFloat(value.data)
    }

    @JvmStatic
    fun lineCount(lines: Int): Int = lines.coerceAtLeast(0)

    /** A new random id, for example for this installation. */
    @JvmStatic
    fun getUniqueId(): String = UUID.randomUUID().toString()
}
