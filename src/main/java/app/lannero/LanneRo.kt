/*
 * Reads a level number from a video's "customFields" property under the "lannero" key. It falls
 * back to a shared level-1 instance when the fields are missing, blank or not an integer.
 */
package app.lannero

import com.brightcove.player.model.Video

class LanneRo(val level: Int) {

    companion object {

        private val UNKNOWN = LanneRo(1)

        @JvmStatic
        val unknown: LanneRo
            get() = UNKNOWN

        @JvmStatic
        fun getLanneRo(video: Video): LanneRo {
            val customFields = getCustomFields(video) ?: return unknown
            // A missing key turns into the string "null" through toString, which fails to parse,
            // logs a warning and yields unknown.
            return customFields["lannero"].toString().parseLevel()
        }

        private fun getCustomFields(video: Video): Map<*, *>? = video.properties["customFields"] as Map<*, *>?

        fun String?.parseLevel(): LanneRo = when {
            isNullOrEmpty() -> unknown
            else -> try {
                val level = Integer.parseInt(this.trim())
                LanneRo(level)
            } catch (e: NumberFormatException) {
                logging.Logger.warn("Unknown brand safety: %s", this)
                unknown
            }
        }

        @JvmStatic
        fun Int.isAboveThreshold(): Boolean = this > 1
    }
}
