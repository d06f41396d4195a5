package app.articledetail

import io.reactivex.Observable
interface ArticleView {
    fun setBookmarkEnabled(enabled: Boolean)
    fun showRetry()
    fun setLoadingVisible(visible:Boolean)
    fun hideContent()
    fun setShareEnabled(enabled: Boolean)
    fun setCommentsEnabled(enabled: Boolean)
    /**
     * The ids of the tapped bottom toolbar actions; the presenter handles each id as a toolbar
     * click.
     */
    fun observeScrollPosition(): Observable<Int>
}
