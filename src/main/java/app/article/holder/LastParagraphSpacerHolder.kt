/*
 * Supplies an empty full-width Space row whose height comes from the
 * article_last_paragraph_spacing_gap dimension, and it binds nothing. Instances come only from
 * create, because the constructor is private.
 */
package app.article.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import com.jaltevio.renfrewshirelive.R

class LastParagraphSpacerHolder private constructor(view: View) : ArticleContentHolder(view) {

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        // Nothing to bind, the holder only provides spacing.
    }

    companion object {

        fun create(context: Context): LastParagraphSpacerHolder {
            return LastParagraphSpacerHolder(createSpacer(context))
        }

        private fun createSpacer(context: Context): View {
            val spacer = Space(context)
            val width = ViewGroup.LayoutParams.MATCH_PARENT

            // getDimensionPixelSize turns the dimension into whole pixels for the current screen
            // density, which gives the fixed row height.
            val height = context.getResources().getDimensionPixelSize(R.dimen.article_last_paragraph_spacing_gap)

            spacer.layoutParams = ViewGroup.LayoutParams(width, height)

            return spacer
        }
    }
}
