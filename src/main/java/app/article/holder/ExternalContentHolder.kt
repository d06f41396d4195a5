/*
 * Shows embedded Instagram posts or live events inside the holder's item view, and reuses those
 * views across binds. On each bind it takes the adapter's ContentCache from fragmentScope and
 * registers CacheSpec with it. It then looks up a view by the spec's key and the content. On a
 * miss, createView builds a view for the content type and stores it. attachView then moves the
 * chosen view under itemView, detaching it from any other parent first. Content of any other type
 * makes createView throw UnknownContentTypeException.
 */
package app.article.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.articles.ArticleRepository
import articlekey.ArticleKey
import articlecontent.ContentCache
import articlecontent.ContentCache.CacheableContent
import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import com.solrodor.news.ui.article.fragment.InstagramWebView
import com.solrodor.news.ui.article.fragment.LiveEventView
import com.solrodor.news.utils.ArticleLinkHandler
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import com.jaltevio.model.ContentType
import util.ActivityHelper
import schedulers.SchedulerProvider
import java.util.concurrent.TimeUnit
import logging.Logger
import network.NetworkChecker

class ExternalContentHolder(
    view: View,
    private val networkChecker: NetworkChecker,
    private val articleRepository: ArticleRepository,
    private val schedulerProvider: SchedulerProvider
) : ArticleContentHolder(view) {

    /**
     * Null until the first bind, and stays null if the scope has no adapter cache; lookups and
     * stores are then skipped.
     */
    private var cache: ContentCache? = null
    private val cacheSpec: CacheableContent<Any> = CacheSpec()

    // Moves the view under this holder, detaching it from any previous parent first
    private fun attachView(view: View?) {
        val parent = view?.parent as? ViewGroup

        // A view already under this holder is left in place, so rebinding the same content does
        // not remove and re-add it.
        if (parent == itemView) return

        // Android throws if a view that still has a parent is added to another one, and a cached
        // view may still sit in another holder's item.
        parent?.removeView(view)

        val newParent = itemView as ViewGroup

        // Clears the view from an earlier bind, so the item holds exactly one external view.
        newParent.removeAllViews()

        newParent.addView(view)
    }

    /**
     * Returns null when there is no cache or no entry for this content.
     */
    private fun findCachedView(content: Content): View? = cache?.load(cacheSpec.key, content) as View?

    fun createView(
        articleUi: ArticleUi,
        content: Content
    ): View {
        val context = itemView.context
        val type = content.type

        // Instagram is checked first, then live event; the first type that matches decides the
        // view.
        return when {

            ContentType.INSTAGRAM.matches(type) ->
                createInstagramView(
                    context,
                    articleUi,
                    content
                )

            ContentType.LIVE_EVENT.matches(type) -> createLiveEventView(itemView, content)

            else -> {
                Logger.warn("Null view, possibly unknown content type: %s", content.type)
                // Unknown types fail at bind time instead of leaving the item empty.
                throw UnknownContentTypeException(type)
            }
        }
    }

    /**
     * A missing embed code or URL is passed on as an empty string. The article key is built from
     * the UI's topic key and article id.
     */
    private fun createInstagramView(context: Context, ui: ArticleUi, content: Content): View =
        InstagramWebView(
            context,
            content.embedCode.orEmpty(),
            content.embedUrl.orEmpty(),
            ArticleKey.of(ui.topicKey, ui.articleId),
            articleRepository,
            schedulerProvider
        )

    private fun createLiveEventView(view: View, content: Content): View {
        val context = view.context
        val liveEventView = LiveEventView(context, null, networkChecker)
        // Fills the parent's width, and the height follows the loaded content.
        liveEventView.layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Requires a non-null url and a hosting activity that implements ArticleLinkHandler;
        // otherwise this throws.
        liveEventView.loadUrl(content.url!!, ActivityHelper.getActivity(view) as ArticleLinkHandler)
        return liveEventView
    }

    private fun cacheView(content: Content, externalView: View?) {
        cache?.store(cacheSpec.key, content, externalView)
    }

    private fun setCache(contentCache: ContentCache?) {
        cache = contentCache
        cache?.register(cacheSpec)
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        // Runs before the lookup and store below so that both use the current adapter cache.
        setCache(fragmentScope.adapterContentCache)

        // On a miss, the new view is cached before it is attached, so a later bind of the same
        // content gets this instance.
        val view = findCachedView(content) ?: createView(articleUi, content).also { cacheView(content, it) }

        attachView(view)
    }

    class CacheSpec : CacheableContent<Any> {

        override val key = 0

        /**
         * The getter builds a new Guava cache on every read, bounded to 16 entries that expire two
         * minutes after their last access.
         */
        override val cache: Cache<Content, Any>
            get() = CacheBuilder.newBuilder()
                .maximumSize(16)
                .expireAfterAccess(2, TimeUnit.MINUTES)
                .build()
    }
}
