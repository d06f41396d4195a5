package util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import androidx.annotation.ColorInt
import app.android.findActivity

/** Finds the activity behind a view or context and tells whether it can still show anything. */
object ActivityHelper {
    fun getActivity(view: View?): Activity? = view?.context?.findActivity()

    fun getActivity(context: Context): Activity? = context.findActivity()

    fun isUnavailable(activity: Activity?): Boolean =
        activity == null || activity.isFinishing || activity.isDestroyed

    /** True for a null view, or one whose activity is gone or going. */
    @JvmStatic
    fun isViewInvalid(view: View?): Boolean = isUnavailable(getActivity(view))

    /** A copy of [bitmap] painted in [color] wherever it is not transparent. */
    fun tint(bitmap: Bitmap, @ColorInt color: Int): Bitmap {
        val tinted = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val paint = Paint().apply { colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN) }
        Canvas(tinted).drawBitmap(bitmap, 0f, 0f, paint)
        return tinted
    }

    /** Touches inside [area] go to [view]. */
    fun createTouchDelegate(view: View?, area: Rect): TouchDelegate = TouchDelegate(area, view)
}
