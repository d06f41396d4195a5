/*
 * Holds the AdView's view as a row, and binding leaves it unchanged.
 */
package app.article.holder

import app.ads.AdView
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content

class TeadsAdHolder(
    teadsAdView: AdView
) : ArticleContentHolder(teadsAdView.getView()) {

    override fun bindContent(articleUi: ArticleUi, content: Content) {

    }

}
