package app.article.theme

import com.jaltevio.renfrewshirelive.R

/** Opinion and live articles get their own link colour; every other type the news one. */
class ArticleTypeSource(private val articleType: String?) : TypeSource {

    override fun themeResId(): Int = when {
        articleType.equals("opinion", ignoreCase = true) -> R.style.ThemeOverlay_Article_Opinion
        articleType?.startsWith("live-event", ignoreCase = true) == true -> R.style.ThemeOverlay_Article_Live
        else -> R.style.ThemeOverlay_Article
    }
}
