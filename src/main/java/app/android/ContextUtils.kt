/*
 * Extension helpers on Context that find the Activity behind a chain of wrappers, read the window
 * bounds in pixels with a branch on the API level, and test for night mode. The three share no
 * state.
 */
package app.android

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager

fun Context.findActivity(): Activity? {
    var currentContext: Context? = this
    // Unwraps baseContext until a context that is not a wrapper is reached, and returns null if no
    // Activity sits in the chain.
    while (currentContext is ContextWrapper) {
        if (currentContext is Activity) {
            return currentContext
        }
        currentContext = currentContext.baseContext
    }
    return null
}

fun Context.getWindowBounds(): Rect {
    val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        wm.currentWindowMetrics.bounds
    } else {
        // currentWindowMetrics is only available from API 30
        @Suppress("DEPRECATION")
        val size = DisplayMetrics().also { wm.defaultDisplay.getMetrics(it) }
        Rect(0, 0, size.widthPixels, size.heightPixels)
    }
}

fun Context.isDarkMode(): Boolean {
    // Masks off the other uiMode bits so that only the night flag is compared.
    return resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}
