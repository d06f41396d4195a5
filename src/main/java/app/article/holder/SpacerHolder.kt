/*
 * Supplies an empty row that only shows a fixed-height gap in colorSurfaceVariant and binds
 * nothing. Because the constructor is private, holders come only from create, which builds the gap
 * view in code rather than inflating a layout.
 */
package app.article.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import com.jaltevio.renfrewshirelive.R

class SpacerHolder private constructor(view: View) : ArticleContentHolder(view) {

    override fun bindContent(articleUi: ArticleUi, content: Content) = Unit

    companion object {
        /**
         * The height is the article_bottom_gap dimension in pixels, and the width matches the
         * parent.
         */
        private fun createGapView(context: Context): View {
            val gapView = View(context)

            val gapHeight = context.resources.getDimensionPixelSize(R.dimen.article_bottom_gap)
            val gapLayoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, gapHeight
            )
            gapView.layoutParams = gapLayoutParams

            gapView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSurfaceVariant))
            return gapView
        }

        fun create(context: Context) = SpacerHolder(view = createGapView(context))

    }
}
