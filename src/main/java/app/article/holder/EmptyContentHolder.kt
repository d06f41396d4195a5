/*
 * Binds nothing, so the item view keeps whatever it was created with.
 */
package app.article.holder

import android.view.View
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content

class EmptyContentHolder(view: View) : ArticleContentHolder(view) {

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        // Do nothing
    }
}
