/*
 * Shows an embedded-content row as a button labelled from the content's text, plus an optional
 * title. A tap opens the content's URL through the hosting activity and sends the title as an
 * analytics event. bindContent stores the content item that the click handler reads later, so a
 * tap before any bind fails on the null unwrap. The activity must implement both
 * ArticleLinkHandler and ArticleHost, or the casts throw.
 */
package app.article.holder

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.view.View
import android.widget.Button
import android.widget.TextView
import analytics.AnalyticsModule
import com.solrodor.news.utils.ArticleLinkHandler
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import com.jaltevio.renfrewshirelive.R
import base.ArticleHost
import util.ActivityHelper

class EmbeddedContentHolder(view: View) : ArticleContentHolder(view) {

    private val embeddedButton: Button = view.findViewById(R.id.web_embedded_button)

    init {
        // The listener reads content at tap time, so it always acts on the most recently bound
        // item.
        embeddedButton.setOnClickListener { button -> openEmbedded(button) }
    }

    private val titleView: TextView = view.findViewById(R.id.lblWebEmbeddedContentTitle)
    private var content: Content? = null

    /**
     * embeddedType fills the format argument of the article_embedded_content_text string resource.
     */
    private fun buildEmbeddedText(resources: Resources, embeddedType: String): String {
        return resources.getString(R.string.article_embedded_content_text, embeddedType)
    }

    private fun openEmbedded(view: View) {
        val activity = ActivityHelper.getActivity(view)
        val url = content!!.url
        val title = content!!.title
        openWebPage(url!!, activity)
        sendEmbeddedEvent(activity, title)
    }

    private fun openWebPage(url: String, context: Context?) {
        (context as ArticleLinkHandler?)!!.openUrl(url, true)
    }

    private fun sendEmbeddedEvent(activity: Activity?, title: String?) {
        val articleHost = (activity as ArticleHost?)!!
        articleHost.serviceLocator.get(AnalyticsModule::class.java).tracker.sendEvent(title)
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        this.content = content
        val resources = embeddedButton.resources
        val buttonText = buildEmbeddedText(resources, content.text)
        embeddedButton.text = buttonText
        // A null title hides the title view, so a recycled row shows no earlier title.
        if (content.title != null) {
            titleView.text = content.title
            titleView.visibility = View.VISIBLE
        } else {
            titleView.visibility = View.GONE
        }
    }
}
