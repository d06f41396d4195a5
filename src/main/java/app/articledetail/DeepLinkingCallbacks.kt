/*
 * Callbacks a deep-link article flow drives: loading, showing an article or error, opening a URL,
 * and start and stop.
 */
package app.articledetail

import com.jaltevio.model.ArticleUi

interface DeepLinkingCallbacks {

    fun showArticle(article: ArticleUi)
    fun showLoading()
    fun showError(articleError: ArticleError)
    fun hideLoading()
    fun openUrl(url: String)
    fun start()
    fun stop()
}
