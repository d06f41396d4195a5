/*
 * Builds BulletSpans for li elements during HTML parsing. An opening tag leaves a zero-length
 * Bullet marker. The closing tag appends a blank-line pair and turns the last marker returned into
 * a BulletSpan that runs to the new end.
 */
package app.richtext

import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.style.BulletSpan
import org.xml.sax.XMLReader

public class LiTagHandler : Html.TagHandler {
    public override fun handleTag(
        opening: Boolean,
        tag: String,
        output: Editable,
        xmlReader: XMLReader
    ) {
        if (tag == "li" && opening) {
            // mark where the list item starts
            output.setSpan(Bullet(), output.length, output.length, Spanned.SPAN_MARK_MARK)
        }

        if (tag == "li" && !opening) {
            output.append("\n\n")
            val bullets = output.getSpans(0, output.length, Bullet::class.java)
            val lastBullet = bullets.lastOrNull()

            if (lastBullet != null) {
                val start = output.getSpanStart(lastBullet)
                output.removeSpan(lastBullet)
                if (start != output.length) {
                    output.setSpan(BulletSpan(), start, output.length, Spanned.SPAN_MARK_MARK)
                }
            }
        }
    }

    /**
     * Empty marker type, used only to find where an open item began.
     */
    class Bullet
}
