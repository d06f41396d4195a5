/*
 * Shows a lead image's credit in a caption TextView built in code. The constructor is private, so
 * holders come only from Factory.create, which makes the view full-width, pads it and styles it as
 * a caption.
 */
package app.article.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import com.jaltevio.renfrewshirelive.R

class ImageCreditHolder private constructor(view: View) : ArticleContentHolder(view) {

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        // The credit is inserted into a string resource, so the surrounding wording comes from
        // resources.
        val credit = content.imageCredit
        (itemView as TextView).text =
            itemView.resources.getString(R.string.article_lead_image_credit, credit)
    }

    companion object Factory {

        fun create(context: Context) = ImageCreditHolder(createCreditView(context))

        private fun createCreditView(context: Context): View {
            val view = TextView(context)
            view.layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // One large-margin dimension pads all four sides. Relative padding makes start and end
            // follow the layout direction.
            val padding = context.resources.getDimensionPixelSize(R.dimen.viewMarginLarge)
            view.setPaddingRelative(padding, padding, padding, padding)
            TextViewCompat.setTextAppearance(view, R.style.TextAppearance_Subtitle2_CaptionCredit)
            return view
        }
    }
}
