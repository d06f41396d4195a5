package app.article.view

import android.content.Context
import app.formatting.TimeFormatter
import app.teaser2.TeaserType
import com.jaltevio.model.ArticleUi
import normelix.ImageSizeSelector

/** A small teaser card shown on its own, outside a teaser list, bound straight to an article. */
class FlavorTeaserArticleView(context: Context, imageSizeSelector: ImageSizeSelector) :
    TeaserView(context, ArticleStyles.subtitle2Style) {

    private val mapper = ArticleModelMapper.ArticleModelMapperImpl(
        TeaserType.TEASER_TYPE_SMALL.ordinal, false, false, { TimeFormatter().getTeaserDate(it ?: 0L) }, imageSizeSelector
    )

    fun bind(article: ArticleUi) = showArticle(mapper.map(article))
}
