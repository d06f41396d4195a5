package app.article.image

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coverview.BrightcoveCoverViewController

/** An article's image, gallery or video block, as wide as the article list. */
class ResponsiveImageView(context: Context) : BrightcoveCoverViewController(context) {

    init {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
