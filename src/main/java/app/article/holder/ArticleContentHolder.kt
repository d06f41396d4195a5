/*
 * Base row holder for article detail content. bind stores the fragment scope and then hands the
 * article and content item to the subclass's bindContent.
 */
package app.article.holder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.articledetail.ArticleDetailScope
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content

abstract class ArticleContentHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
    protected lateinit var fragmentScope: ArticleDetailScope.Fragment

    interface ContentActionListener {
        fun performAction(context: Context, content: Content?)
    }

    fun bind(
        fragmentScope: ArticleDetailScope.Fragment,
        articleUi: ArticleUi,
        content: Content
    ) {
        // This is set before bindContent, so subclasses and their later click handlers can read
        // it. Reading it before the first bind throws, since it is lateinit.
        this.fragmentScope = fragmentScope

        bindContent(articleUi, content)
    }

    abstract fun bindContent(articleUi: ArticleUi, content: Content)

    companion object {
        private val TAG = ArticleContentHolder::class.java.simpleName
    }
}
