/*
 * Turns a hex character code into a one-character icon string, using the default when the code is
 * empty.
 */
package app.ui.tags

import android.text.TextUtils

object IconDecoder {

    // Icons are given as hexadecimal character codes.
    private fun parseHexChar(hexString: String): String {
        // Non-hex text throws NumberFormatException. toChar keeps only the low 16 bits, so "f101"
        // gives the single char 61697.
        val unicode = hexString.toLong(16).toInt()
        return unicode.toChar().toString()
    }

    fun decodeIcon(icon: String, defaultIcon: String): String {
        return if (!TextUtils.isEmpty(icon)) {
            parseHexChar(icon)
        } else {
            defaultIcon
        }
    }
}
