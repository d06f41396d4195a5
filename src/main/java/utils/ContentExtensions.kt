package utils

import android.widget.TextView

/** Backend ids are positive; 0 and below stand for "none". */
fun Int.isValidId(): Boolean = this > 0

/** A duration in seconds as minutes and seconds, e.g. 75 gives "1:15". */
fun Int.durationInMinSec(): String = String.format("%d:%02d", this / 60, this % 60)

/** Clears the text, so a view reused for another article shows nothing of the previous one. */
fun TextView.reset() {
    text = null
}
