package typeface

import android.content.Context
import android.graphics.Typeface

/** Loads the app's fonts from assets/fonts by file name, once each; a missing font is the default one. */
object TypefaceLoader {
    private val loaded = HashMap<String, Typeface>()

    @Synchronized
    fun load(context: Context, name: String): Typeface = loaded.getOrPut(name) {
        try {
            Typeface.createFromAsset(context.assets, "fonts/$name")
        } catch (e: RuntimeException) {
            Typeface.DEFAULT
        }
    }
}
