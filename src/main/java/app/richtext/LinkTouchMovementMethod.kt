/*
 * Routes touches on link text in a TextView. A press highlights the touched clickable span and a
 * release opens it, while touches outside links clear the highlight and fall through to normal
 * scrolling. On release, the URL's domain decides between an in-app article and a plain URL, both
 * opened through the hosting activity's ArticleLinkHandler.
 */
package app.richtext

import android.content.Context
import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.method.Touch
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView
import com.solrodor.news.utils.ArticleLinkHandler
import com.solrodor.news.utils.DomainChecker
import com.jaltevio.renfrewshirelive.R
import com.trinitymirror.remote.util.ArticleUrlProcessor
import locator.ServiceLocator
import util.ActivityHelper
import logging.Logger

public object LinkTouchMovementMethod : LinkMovementMethod() {

    /**
     * A single locator for the singleton, queried for DomainChecker on each release.
     */
    private val services: ServiceLocator =
        ServiceLocator()

    private fun resolveArticleCallbacks(context: Context): ArticleLinkHandler? {
        return try {
            // Returns null when the activity does not implement ArticleLinkHandler; the click then
            // does nothing beyond the warning log.
            ActivityHelper.getActivity(context) as ArticleLinkHandler
        } catch (e: ClassCastException) {
            Logger.warn("ClassCastException: Given context is: ${context.javaClass.name}")
            null
        }
    }

    private fun handleLinkClick(
        action: Int,
        spans: Array<ClickableSpan>,
        view: TextView,
        buffer: Spannable
    ) {
        if (action == MotionEvent.ACTION_UP) {
            // Only the first span found at the touched offset is used.
            val clickableSpan = spans[0]
            clickableSpan as URLSpan
            val url = clickableSpan.url

            val context: Context = view.context
            val urlProcessor = ArticleUrlProcessor(url, context.getString(R.string.express_domain))
            val domain = urlProcessor.getDomain()
            val domainChecker = services.get(DomainChecker::class.java)
            // An internal domain with an article id opens an article. An internal domain without
            // one opens the URL with false. Any other domain opens the URL with true.
            if (domainChecker.isInternalDomain(domain, true)) {
                if (urlProcessor.hasArticleId()) {
                    openArticle(context, url, urlProcessor)
                } else {
                    openExternalLink(context, url, false)
                }
            } else {
                openExternalLink(context, url, true)
            }
        } else {
            // On press, selecting the span's range gives a visual highlight until release.
            Selection.setSelection(
                buffer, buffer.getSpanStart(spans[0]),
                buffer.getSpanEnd(spans[0])
            )
        }
    }

    private fun openArticle(context: Context, url: String, urlProcessor: ArticleUrlProcessor) {
        val callbacks = resolveArticleCallbacks(context)
        callbacks?.openArticle(url, urlProcessor.getArticleId())
    }

    private fun openExternalLink(context: Context, url: String, notLocalDomain: Boolean) {
        val callbacks = resolveArticleCallbacks(context)
        callbacks?.openUrl(url, notLocalDomain)
    }

    public override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.action

        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            var x = event.x.toInt()
            var y = event.y.toInt()

            // Converts view coordinates to layout coordinates: a touch at x = 50 with 16 px left
            // padding and no scroll maps to 34.
            x -= widget.totalPaddingLeft
            y -= widget.totalPaddingTop

            x += widget.scrollX
            y += widget.scrollY

            val layout = widget.layout
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())

            val spans = buffer.getSpans(off, off, ClickableSpan::class.java)

            if (spans != null && spans.isNotEmpty()) {
                handleLinkClick(action, spans, widget, buffer)
            } else {
                // Make sure to clear any selection when clicking elsewhere
                Selection.removeSelection(buffer)
                Touch.onTouchEvent(widget, buffer, event)
            }
        }
        // Returns true for every event, including moves and cancels that are not handled here.
        return true
    }
}
