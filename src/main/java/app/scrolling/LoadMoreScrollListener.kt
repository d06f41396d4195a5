package app.scrolling

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Watches a list's scrolling: [itemCount] is the number of rows, and [onLoadMore] runs when a
 * downward scroll brings one of the last rows into view.
 */
class LoadMoreScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val onLoadMore: () -> Unit = {}
) : RecyclerView.OnScrollListener() {

    val itemCount: Int
        get() = layoutManager.itemCount

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= itemCount - THRESHOLD) {
            onLoadMore()
        }
    }

    private companion object {
        const val THRESHOLD = 3
    }
}
