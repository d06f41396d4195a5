package utils

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

object TextLinks {
    /**
     * Makes the first occurrence of each given phrase in the view's text a link that runs its action;
     * a phrase missing from the text is skipped.
     */
    fun setLinks(textView: TextView, vararg links: Pair<String, () -> Unit>) {
        val text = SpannableString(textView.text)
        links.forEach { (phrase, action) ->
            val start = text.indexOf(phrase)
            if (start >= 0) {
                val span = object : ClickableSpan() {
                    override fun onClick(widget: View) = action()
                }
                text.setSpan(span, start, start + phrase.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        textView.text = text
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
