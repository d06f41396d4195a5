/*
 * Binds an article teaser card and turns its taps into RecyclerItem events. Click streams are
 * subscribed once at construction and forwarded to the subject from the latest bind, while
 * attaching and detaching the view refreshes and disposes the presenter. A full bind hands the
 * article to the presenter; a bind with payloads updates only the comment count or read state from
 * a Bundle. Bookmark taps also restart a two-second timer that toggles the card's loading state.
 */
package teaser.viewholders

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import app.article.view.ArticlePresenter
import app.article.view.ArticleView
import app.teaser2.AdvertItem
import app.teaser2.RecyclerItem
import io.reactivex.subjects.PublishSubject
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import util.ActivityHelper
import common.RxTimer
class TeaserCardViewHolder(view: View, val presenter: ArticlePresenter) : TeaserViewHolder(view) {

    /**
     * Null until the first bind, so taps made before then are dropped; each bind replaces it with
     * the adapter's subject.
     */
    var clickSubject: PublishSubject<RecyclerItem>? = null
        private set

    private fun getTeaserCard(): ArticleView = itemView as ArticleView

    private var markReadDisposable: Disposable? = null

    /**
     * Clicks are wired here rather than in bind, so each stream is subscribed once per holder, not
     * once per rebind.
     */
    init {
        attachWindowListener(view)
        subscribeClicks()
    }

    override fun bind(
        item: AdvertItem,
        position: Int,
        payloads: List<Any>,
        clicks: PublishSubject<RecyclerItem>
    ) {
        this.clickSubject = clicks
        dispatchBind(item, payloads)
    }

    @SuppressLint("CheckResult")
    private fun subscribeClicks() {
        bookmarkClicks().subscribe(::emitBookmarkClick)
        commentsClickStream().subscribe(::emitCommentsClick)
        // Emits Tag items from the card's tag clicks.
        tagClicks().subscribe(::emitTagClick)
        itemClicks().subscribe(::emitItemClick)
    }

    /**
     * Refresh runs on every attach and dispose on every detach, so a card scrolled off screen and
     * back triggers both in turn.
     */
    private fun attachWindowListener(view: View) {
        val listener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                presenter.refresh()
            }

            override fun onViewDetachedFromWindow(v: View) {
                presenter.dispose()
            }
        }
        view.addOnAttachStateChangeListener(listener)
    }

    private fun dispatchBind(item: AdvertItem, payloads: List<Any>) {
        // Partial bind when only a few fields changed
        if (payloads.isNotEmpty()) {
            bindPayloads(item, payloads)
        } else {
            // A full bind expects an ArticleItem and throws ClassCastException for any other item
            // type.
            val articleItem = item as AdvertItem.ArticleItem
            presenter.showArticle(articleItem.article, articleItem.article.isBookmarked)
        }
    }

    private fun bindPayloads(item: AdvertItem, payloads: List<Any>) {
        // Only the first payload is read, and it must be a Bundle; a Bundle holding only the
        // comments key updates the count and leaves read state alone.
        val payload = payloads.first() as Bundle

        // Bind comments count
        if (payload.containsKey(DIFF_UTIL_PAYLOAD_COMMENTS_COUNT)) {
            val commentsCount = payload.getInt(DIFF_UTIL_PAYLOAD_COMMENTS_COUNT)
            getTeaserCard().setCommentCount(presenter.isBookmarkable((item as AdvertItem.ArticleItem).article), commentsCount)
        }

        // Bind read status
        if (payload.containsKey(DIFF_UTIL_PAYLOAD_IS_READ)) {
            val isRead = payload.getBoolean(DIFF_UTIL_PAYLOAD_IS_READ)

            presenter.onBookmarkChanged(item as AdvertItem.ArticleItem, isRead)
        }
    }

    private fun createDelayedCompletable() = Completable.complete()
        .delay(2000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())

    private fun scheduleReadTimer() {
        val teaser = getTeaserCard()

        // Cancelling the previous timer means a second bookmark tap within two seconds restarts
        // the countdown instead of running two timers.
        RxTimer.dispose(markReadDisposable)

        markReadDisposable = createDelayedCompletable()
            .doOnSubscribe { onTimerStart(teaser, it) }
            .subscribe { onTimerComplete(teaser) }
    }

    private fun onTimerComplete(teaser: ArticleView) {
        val activity = ActivityHelper.getActivity(itemView)!!

        if (!activity.isFinishing) {
            teaser.setLoading(true)
        }
    }

    private fun onTimerStart(teaser: ArticleView, it: Disposable) {
        teaser.setLoading(false)
    }

    // Clicks
    private fun itemClicks(): Observable<RecyclerItem> = itemView.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
        .map(::mapItemClick)

    /**
     * doOnNext sits before throttleFirst, so every bookmark tap restarts the timer, while only the
     * first tap in each two-second window reaches the click subject.
     */
    private fun bookmarkClicks(): Observable<RecyclerItem> = getTeaserCard().bookmarkClicks.doOnNext(::onBookmarkClick)
        .throttleFirst(2000, TimeUnit.MILLISECONDS).map(::mapBookmarkClick)

    /**
     * Tag, comment and whole-card taps pass at most one event per second; taps at 0, 400 and 1100
     * ms emit at 0 and 1100.
     */
    private fun tagClicks(): Observable<RecyclerItem> = getTeaserCard().tagClicks.throttleFirst(1000, TimeUnit.MILLISECONDS)
        .map(::mapTagClick)

    private fun commentsClickStream(): Observable<RecyclerItem> = getTeaserCard().commentsClicks
        .throttleFirst(1000, TimeUnit.MILLISECONDS).map(::mapCommentsClick)

    private fun emitBookmarkClick(it: RecyclerItem) {
        clickSubject?.onNext(it)
    }

    private fun emitCommentsClick(it: RecyclerItem) {
        clickSubject?.onNext(it)
    }

    private fun emitTagClick(it: RecyclerItem) {
        clickSubject?.onNext(it)
    }

    private fun emitItemClick(it: RecyclerItem) {
        clickSubject?.onNext(it)
    }

    private fun onBookmarkClick(it: Unit) = scheduleReadTimer()

    // Click mappers
    private fun mapBookmarkClick(it: Unit) = RecyclerItem.Bookmark(itemView, adapterPosition)

    /**
     * Each mapper reads adapterPosition when the tap is mapped, so events carry the row's current
     * position rather than the one at bind time.
     */
    private fun mapTagClick(it: Unit) = RecyclerItem.Tag(itemView, adapterPosition)

    private fun mapCommentsClick(it: Unit) = RecyclerItem.Comment(itemView, adapterPosition)

    private fun mapItemClick(it: Unit) = RecyclerItem.Teaser(itemView, adapterPosition)

    companion object {
        // Partial binds apply only when the payload Bundle uses these exact keys.
        private const val DIFF_UTIL_PAYLOAD_COMMENTS_COUNT = "payload_comments_count"
        private const val DIFF_UTIL_PAYLOAD_IS_READ = "payload_is_read"
    }
}
