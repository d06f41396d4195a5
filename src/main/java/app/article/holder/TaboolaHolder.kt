package app.article.holder

import android.app.Activity
import com.solrodor.news.utils.ArticleLinkHandler
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import com.jaltevio.taboola.data.TaboolaRecommendation
import util.ActivityHelper
import taboola.TaboolaRepository
import app.taboola.TaboolaView

/**
 * Fills a TaboolaView row with recommendations for the bound article. Each bind fetches them
 * synchronously from the repository. An empty result clears the view; otherwise the view gets the
 * list and a listener that opens a tapped link through the hosting activity.
 */
class TaboolaHolder(
    private val repository: TaboolaRepository,
    private val taboolaContainer: TaboolaView
) : ArticleContentHolder(taboolaContainer) {

    private val clickListener = object : TaboolaView.ClickLinkListener {
        override fun onLinkClick(url: String) {
            // The link is silently dropped when no activity is found or the activity is not an
            // ArticleLinkHandler.
            val activity: Activity? = ActivityHelper.getActivity(itemView)
            if (activity is ArticleLinkHandler) {
                activity.openUrl(url, true)
            }
        }
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        val recommendations = loadRecommendations(articleUi.articleId)
        if (recommendations.isEmpty()) {
            taboolaContainer.clear()
        } else {
            taboolaContainer.setRecommendations(recommendations)
            taboolaContainer.setClickLinkListener(clickListener)
        }
    }

    /**
     * A null or empty article id makes no request. Otherwise blockingGet holds the binding thread
     * until the repository answers, and rethrows its error.
     */
    private fun loadRecommendations(articleId: String?): List<TaboolaRecommendation> = if (articleId.isNullOrEmpty()) {
        emptyList()
    } else {
        repository.getRecommendations(articleId).blockingGet()
    }
}
