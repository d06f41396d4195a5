package app.article.scroll

import androidx.recyclerview.widget.RecyclerView
import com.solrodor.news.ui.article.fragment.ArticleDetailView
import com.jaltevio.model.ArticleUi

class ArticleViewTracker(
    private val view: ArticleDetailView,
    private val articleUi: ArticleUi,
) : RecyclerView.OnScrollListener() {

    /**
     * Once set, later scroll events return immediately, so the view is tracked at most once per
     * listener.
     */
    private var sent: Boolean = false

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (sent) return
        val linearLayoutManager = view.layoutManager
        // The range is widened by one on each side, so indexes such as -1 or one past the last
        // item reach isTaboolaPosition.
        val firstVisible = linearLayoutManager.findFirstVisibleItemPosition() - 1
        val lastVisible = linearLayoutManager.findLastVisibleItemPosition() + 1

        // Reports the article view only once, for the first matching position around the visible range
        for (index in firstVisible..lastVisible) {
            if (view.isTaboolaPosition(index)) {
                (view.activity as app.articledetail.ArticleDetailView)
                    .taboolaController.trackArticleView(articleUi)
                sent = true
                return
            }
        }
    }
}
