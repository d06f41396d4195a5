/*
 * Draws a filled round bullet in a paragraph's leading margin and reserves a fixed margin width
 * for it. The bullet is painted only on the line where the span starts, so wrapped lines of one
 * item stay indented without a second bullet.
 */
package app.richtext

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan

public class BulletLeadingMarginSpan(
    private val bulletRadius: Int = 4,
    private val indent: Int = 2,
    offset: Int = 0
) : LeadingMarginSpan {

    private var bulletPath: Path? = null

    public override fun getLeadingMargin(first: Boolean): Int {
        // With the defaults, 4 * 2 + 2 gives a 10-pixel margin on every line.
        return bulletRadius * 2 + indent
    }

    public override fun drawLeadingMargin(
        canvas: Canvas,
        paint: Paint,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout?
    ) {
        val spanned = text as Spanned

        if (spanned.getSpanStart(this) == start) { // first
            val style: Paint.Style = paint.style
            paint.style = Paint.Style.FILL

            // With a layout, the centre sits two radii above the line's baseline: baseline 40 and
            // radius 4 give 32. Without a layout it uses the vertical middle of the line.
            val yPosition: Float = if (layout != null) {
                val line = layout.getLineForOffset(start)
                layout.getLineBaseline(line) - bulletRadius * 2f
            } else {
                (top + bottom) / 2f
            }

            // dir is 1 for left-to-right and -1 for right-to-left, so the centre lands one radius
            // inside the margin edge x on either side.
            val xPosition = (x + dir * bulletRadius).toFloat()

            if (canvas.isHardwareAccelerated) {
                if (bulletPath == null) {
                    bulletPath = Path()
                    bulletPath?.addCircle(0f, 0f, bulletRadius.toFloat(), Path.Direction.CW)
                }

                canvas.save()
                canvas.translate(xPosition, yPosition)
                canvas.drawPath(bulletPath!!, paint)
                canvas.restore()
            } else {
                canvas.drawCircle(xPosition, yPosition, bulletRadius.toFloat(), paint)
            }

            paint.style = style
        }
    }
}
