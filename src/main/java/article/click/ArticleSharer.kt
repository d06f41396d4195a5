/*
 * Forwards the context and the possibly null article to ShareHelper.shareArticle with the fixed
 * value 1.
 */
package article.click

import android.content.Context
import com.solrodor.news.utils.ShareHelper
import com.jaltevio.model.ArticleUi

internal class ArticleSharer  {

    fun shareArticle(context: Context, articleUi: ArticleUi?) {
        ShareHelper.shareArticle(context, articleUi, 1)
    }
}
