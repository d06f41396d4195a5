/*
 * Calls ShowListener.show() according to where an ArticleDetailView's list stops. On idle or
 * settling it shows at once when the top item is fully visible or the last item is visible, and
 * otherwise after a five-second delay on the Handler. Any other scroll state cancels whatever is
 * pending.
 */
package app.article.scroll

import android.os.Handler
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.news.ui.article.fragment.ArticleDetailView

class DelayedShowScrollListener(
    private val view: ArticleDetailView,
    private val handler: Handler,
    private val listener: ShowListener,
) : RecyclerView.OnScrollListener() {

    fun cancelPending() {
        // A null token clears every callback and message queued on this Handler.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val lastItemPosition: Int
        val firstItemPosition: Int
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE, RecyclerView.SCROLL_STATE_SETTLING -> {
                val adapter: RecyclerView.Adapter<*>? = recyclerView.adapter
                val linearLayoutManager = view.layoutManager
                firstItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                lastItemPosition = linearLayoutManager.findLastVisibleItemPosition()
                // With no adapter, the list is never treated as at the bottom.
                val atBottom = adapter != null && lastItemPosition == adapter.itemCount - 1
                if (firstItemPosition == 0 || atBottom) {
                    listener.show()
                } else {
                    handler.postDelayed({ listener.show() }, 5000L)
                }
            }
            else -> {
                handler.removeCallbacksAndMessages(null)
            }
        }
    }

    interface ShowListener {
        fun show()
    }
}
