package app.featurediscovery.model

import android.os.Bundle
import com.jaltevio.model.ArticleUi

/** Bundles that describe the article on screen to a feature discovery hint. */
object ArticleBundles {
    const val KEY_ARTICLE_UI = "article_ui"

    fun createArticleUiBundle(articleUi: ArticleUi?): Bundle =
        Bundle().apply { putParcelable(KEY_ARTICLE_UI, articleUi) }
}
