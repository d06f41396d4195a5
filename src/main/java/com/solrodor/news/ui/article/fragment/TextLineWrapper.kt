/*
 * Breaks a string into lines narrower than maxWidth, measured with the given Paint. Text is split
 * on single whitespace characters, and any word that does not fit on a line alone is cut into
 * character chunks first. Words and chunks are then packed greedily, joined by single spaces.
 */
package com.solrodor.news.ui.article.fragment

import android.graphics.Paint
import android.text.Spannable
import android.text.TextUtils
import app.richtext.SpannableUtils

class TextLineWrapper {

    fun wrapText(text: String, maxWidth: Int, textPaint: Paint): List<String> {
        val lines = ArrayList<String>()
        val words = ArrayList<String>()
        val spannable: Spannable = SpannableUtils.toSpannable(text, 0, 0)
        // Each whitespace character is a separator, so two spaces in a row yield an empty word.
        for (word in Regex(WHITESPACE_PATTERN_STRING).split(spannable, 0).toTypedArray()) {
            if (textPaint.measureText(word) < maxWidth) {
                addWordToLine(maxWidth, textPaint, lines, words, word)
            } else {
                val dividedWord = splitLongWord(word, maxWidth, textPaint)
                for (s in dividedWord) {
                    addWordToLine(maxWidth, textPaint, lines, words, s)
                }
            }

        }
        if (words.isNotEmpty()) {
            // Emits the last, partly filled line.
            lines.add(TextUtils.join(" ", words))
        }

        return lines
    }

    private fun splitLongWord(word: String?, maxWidth: Int, textPaint: Paint): List<String> {
        // Can't split null or empty; a word exactly maxWidth wide is split like a wider one
        if (word.isNullOrEmpty() || textPaint.measureText(word) < maxWidth) {
            return listOf("$word")
        }
        val result = ArrayList<String>()
        var start = 0
        var i = 1
        // At 10 px per character and maxWidth 25, "abcdef" yields "ab", "cd", "ef": each chunk
        // ends one character before it reaches the limit.
        while (i <= word.length) {  // endIndex uses exclusive character range
            if (textPaint.measureText(word.substring(start, i)) >= maxWidth) {
                result.add(word.substring(start, i - 1))
                start = i - 1
            }
            if (i == word.length) {
                result.add(word.substring(start, i))
            }

            i++
        }

        return result
    }

    private fun addWordToLine(
        maxWidth: Int,
        textPaint: Paint,
        lines: ArrayList<String>,
        wordsInLine: ArrayList<String>,
        word: String
    ) {
        wordsInLine.add(word)
        // On overflow the line is emitted without the new word, which then starts the next line.
        if (textPaint.measureText(TextUtils.join(" ", wordsInLine)) >= maxWidth) {
            wordsInLine.removeAt(wordsInLine.size - 1)
            lines.add(TextUtils.join(" ", wordsInLine))
            wordsInLine.clear()
            wordsInLine.add(word)
        }
    }

    companion object {
        private const val WHITESPACE_PATTERN_STRING = "\\s"
    }

}
