package app.articledetail

import io.reactivex.Observable
interface ArticleView {
    fun setBookmarkEnabled(enabled: Boolean)
    fun showBookmarkAdded()
    fun setLoadingVisible(visible:Boolean)
    fun showBookmarkRemoved()
    fun setBookmarked(bookmarked: Boolean)
    fun setCommentsEnabled(enabled: Boolean)
    /**
     * The ids of the tapped bottom toolbar actions; the presenter handles each id as a toolbar
     * click.
     */
    fun toolbarClicks(): Observable<Int>
}
