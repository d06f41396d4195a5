/*
 * Drives the article pager on top of ArticleDetailPresenter. readArguments must run before
 * onCreate, because articleId reads the taco key that subscribeToArticles uses to load the topic's
 * articles. Each load fills the footer and a single reused adapter, moves the pager to
 * pagerPosition and reports the opened article. Afterwards, page selections and next-article
 * events from the event bus move between articles. The bus is registered only between onStart and
 * onStop, and the load subscription is disposed on reload and on destroy.
 */
package com.solrodor.news.ui.article.pager

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import io.reactivex.disposables.Disposable
import com.jaltevio.model.ArticleUi
import com.jaltevio.shared.AppEvents
import app.sso.login.AuthService
import io.reactivex.SingleTransformer
import app.elrivo.NextArticlesPresenter
import app.data.topics.TopicRepository
import config.FlavorConfig
import network.NetworkChecker
import org.greenrobot.eventbus.Subscribe
import featurediscovery.FeatureDiscoveryManager
import topiclock.TopicLocker
import logging.Logger
import app.taboola.TaboolaController
import app.articledetail.ArticleDetailPresenter
import app.articledetail.ArticleNavState
import app.articledetail.ArticlePresenter
import bookmarks.BookmarksRepository
import events.ArticleClickedEvent
import common.RxTimer
import schedulers.SchedulerProvider
import sso.SsoEvent
import app.articles.ArticleRepository
import prefs.UserPrefManager
import analytics.AnalyticsModule
class ArticlePagerPresenter(
    activity: ArticlePagerView,
    deepLinkingController: ArticlePresenter,
    footerController: NextArticlesPresenter,
    taboolaController: TaboolaController,
    networkChecker: NetworkChecker,
    bookmarksRepository: BookmarksRepository,
    ssoRepository: AuthService,
    flavorConfig: FlavorConfig,
    topicRepository: TopicRepository,
    articleRepository: ArticleRepository,
    analyticsModule: AnalyticsModule,
    featureDiscoveryManager: FeatureDiscoveryManager,
    userPrefManager: UserPrefManager,
    schedulerProvider: SchedulerProvider,
    topicLocker: TopicLocker
) : ArticleDetailPresenter<ArticlePagerView>(
    activity,
    deepLinkingController,
    footerController,
    taboolaController,
    networkChecker,
    bookmarksRepository,
    ssoRepository,
    flavorConfig,
    topicRepository,
    articleRepository,
    analyticsModule,
    featureDiscoveryManager,
    userPrefManager,
    schedulerProvider,
    topicLocker
) {

    companion object {
        const val EXTRA_ARTICLE_POSITION = "article_pager_position"
        private const val NO_POSITION = -1
    }

    private var tacoKey: String? = null
    private var pagerPosition = 0
    private var adapter: ArticleDetailPageAdapter? = null
    private var articlesSubscription: Disposable? = null
    /**
     * Stays NO_POSITION until the listener sees the first page selection.
     */
    private var lastSelectedPage = NO_POSITION

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        // The previous article is read before lastSelectedPage is overwritten. onArticleChanged
        // then receives the old and the new article in that order.
        override fun onPageSelected(position: Int) {
            val previousArticle = getPreviousArticle()
            lastSelectedPage = position

            view.resetTacoTracking()

            (adapter!!.getArticle(position))?.let {
                onArticleChanged(previousArticle, it)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
        }

        private fun getPreviousArticle(): ArticleUi? {
            // Before any selection, page 0 is treated as the previous page. For example, a first
            // selection of page 3 reports article 0 as the previous article.
            val index = if (lastSelectedPage == NO_POSITION) {
                0
            } else {
                lastSelectedPage
            }

            return adapter!!.getArticle(index)
        }
    }

    /**
     * Follows the view's current page, and is null before an adapter exists or when the page is
     * out of range.
     */
    override val articleUi: ArticleUi?
        get() {
            val position = view.getCurrentItem()
            return adapter?.getArticle(position)
        }

    override val articleId: String
        get() = tacoKey!!

    fun readArguments(arguments: Bundle?, savedState: Bundle?) {
        // When present, the saved state takes priority over the fragment arguments for the key.
        tacoKey = savedState?.getString("taco_key") ?: arguments?.getString("taco_key")
        // Without saved state the pager starts at the arguments' position, else at 0.
        pagerPosition = savedState?.getInt("teaser_position") ?: arguments?.getInt("teaser_position") ?: 0
    }

    private fun <T> schedulerTransformer(): SingleTransformer<T, T> {
        return schedulerProvider.applySchedulers()
    }

    fun subscribeToArticles() {
        // Any earlier load is disposed so that only one result reaches onArticlesLoaded.
        RxTimer.dispose(articlesSubscription)

        articlesSubscription = articleRepository.getTopicArticles(articleId)
            .compose<List<ArticleUi>>(schedulerTransformer())
            .subscribe({ onArticlesLoaded(it) }, { onArticlesError(it) })
    }

    private fun onArticlesLoaded(teasers: List<ArticleUi>) {
        footerController.setArticles(teasers)
        Logger.info("Articles size: %s", teasers.size)

        if (adapter == null) {
            // The adapter is created only on the first load and reused after that, so its key is
            // fixed at that moment.
            adapter = ArticleDetailPageAdapter(view.supportFragmentManager, tacoKey ?: "")
        }

        view.setAdapter(adapter!!)
        adapter?.setArticles(teasers)

        // The pager is moved only when the stored position exists in the new list; otherwise it
        // stays where it is.
        if (adapter != null && adapter!!.isValidPosition(pagerPosition)) {
            view.setCurrentItem(pagerPosition)
        }
        adapter!!.notifyDataSetChanged()

        // onArticleOpened is skipped when the listener has already recorded pagerPosition as
        // selected. For example, on the first load lastSelectedPage is -1, so with pagerPosition 2
        // the article at index 2 is reported.
        adapter?.getArticle(pagerPosition)?.takeIf { lastSelectedPage != pagerPosition }?.let {
            onArticleOpened(it)
        }
    }

    private fun onArticlesError(throwable: Throwable) {
        Logger.error(throwable)
        // A load failure replaces the content with the generic error state.
        view.renderState(ArticleNavState.ErrorNavState.GenericErrorNavState)
    }

    override fun onCreate() {
        super.onCreate()
        subscribeToArticles()
        // The listener is added after the load starts, so selections that happen while the first
        // list is being applied are already observed.
        view.addPageChangeListener(pageChangeListener)
    }

    private fun setTacoTracking() {
        // The "general_taco" key never locks a topic.
        if (tacoKey == "general_taco") {
            return
        }

        topicLocker.setLockedTopic(tacoKey)
    }

    fun resetTacoTracking() {
        clearTacoTracking()
    }

    private fun clearTacoTracking() {
        topicLocker.setLockedTopic(null)
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop limits onNextArticleClicked to the started
        // period.
        AppEvents.bus().register(this)
        setTacoTracking()
    }

    override fun onStop() {
        AppEvents.bus().unregister(this)
        super.onStop()
    }

    override fun onDestroy() {
        RxTimer.dispose(articlesSubscription)
        super.onDestroy()
    }

    fun restorePagerPosition(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            // If the saved state has no stored position, the current pagerPosition is kept.
            pagerPosition = it.getInt(
                EXTRA_ARTICLE_POSITION,
                pagerPosition
            )
        }
    }

    fun savePagerPosition(outState: Bundle) {
        // Saves the page the view is showing, which may differ from pagerPosition after the user
        // has swiped.
        outState.putInt(EXTRA_ARTICLE_POSITION, view.getCurrentItem())
    }

    @Subscribe
    fun onNextArticleClicked(nextArticleEvent: ArticleClickedEvent) {
        val articleId = nextArticleEvent.articleId()
        // Looks up the clicked article in the loaded list and moves the pager to its position,
        // then tracks the article id.
        adapter!!.also {
            val position = it.indexOfArticle(articleId)
            view.setCurrentItem(position)
        }
        analyticsModule.tracker.track(articleId)
    }

    override fun showSsoPrompt(origin: SsoEvent.SsoEventOrigin) {
        view.dispatchEvent(origin)
    }
}
