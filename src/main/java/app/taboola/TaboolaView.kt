/*
 * Builds the list in code: setRecommendations empties it, adds a title, then adds one horizontal
 * row per recommendation with a square thumbnail beside its name and branding, and each row's tap
 * goes to the listener set beforehand.
 */
package app.taboola

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jaltevio.renfrewshirelive.R
import com.jaltevio.taboola.data.TaboolaRecommendation
import images.ImageLoader

/** The recommendations row: a title and one line per recommendation; a tap opens its page. */
class TaboolaView(context: Context) : LinearLayout(context) {

    interface ClickLinkListener {
        fun onLinkClick(url: String)
    }

    /**
     * Null until setClickLinkListener is called; a tap before then, or on a recommendation without
     * a url, does nothing.
     */
    private var clickLinkListener: ClickLinkListener? = null

    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    fun setClickLinkListener(listener: ClickLinkListener) {
        clickLinkListener = listener
    }

    fun clear() {
        removeAllViews()
    }

    fun setRecommendations(recommendations: List<TaboolaRecommendation>) {
        // Emptying first makes a repeat call replace the rows instead of adding to them.
        clear()
        addView(TextView(context).apply { setText(R.string.taboola_title) })
        recommendations.forEach { recommendation ->
            val row = LinearLayout(context).apply {
                setOnClickListener { recommendation.url?.let { clickLinkListener?.onLinkClick(it) } }
            }
            val picture = ImageView(context)
            // The thumbnail uses the author image size for width and height alike.
            val size = resources.getDimensionPixelSize(R.dimen.extras_author_image_size)
            row.addView(picture, LayoutParams(size, size))
            ImageLoader.with(context).load(recommendation.thumbnailUrl).into(picture)
            row.addView(TextView(context).apply {
                // Name and branding sit on separate lines; a null one is left out, so both null
                // give an empty text.
                text = listOfNotNull(recommendation.name, recommendation.branding).joinToString("\n")
            })
            addView(row)
        }
    }
}
