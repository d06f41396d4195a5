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
     * Callers subscribe to this for Int scroll positions supplied by the implementer.
     */
    fun observeScrollPosition(): Observable<Int>
}
