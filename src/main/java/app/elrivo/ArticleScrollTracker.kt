/*
 * Reports a scroll-depth analytics event for one article at most once. On each scroll state change
 * it checks the visible rows of the article list against the view's threshold. On the first hit it
 * sends the article's ID, and every later call returns at once.
 */
package app.elrivo

import analytics.AnalyticsModule
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.news.ui.article.fragment.ArticleDetailView
import com.jaltevio.model.ArticleUi

class ArticleScrollTracker(private val view: ArticleDetailView,
                           private val articleUi: ArticleUi,
                           private val tracker: AnalyticsModule.ScrollTracker
) : RecyclerView.OnScrollListener() {

    private var hasTracked = false
    /**
     * Read from the view on the first scroll event, not when the tracker is built.
     */
    private val layoutManager: LinearLayoutManager by lazy { view.layoutManager }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (hasTracked) return

        for (i in layoutManager.findFirstVisibleItemPosition()..layoutManager.findLastVisibleItemPosition()) {
            if (view.isScrollThresholdReached(i)) {
                tracker.track(articleUi.articleId)
                hasTracked = true
                return
            }
        }
    }
}
