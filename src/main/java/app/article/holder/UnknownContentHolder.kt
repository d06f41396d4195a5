/*
 * Row for content that cannot be rendered. It binds nothing, so the view stays exactly as it was
 * passed in.
 */
package app.article.holder

import android.view.View
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content

class UnknownContentHolder(view: View) : ArticleContentHolder(view) {

    override fun bindContent(articleUi: ArticleUi, content: Content) = Unit

    companion object {
        private val TAG = UnknownContentHolder::class.java.simpleName
    }
}
