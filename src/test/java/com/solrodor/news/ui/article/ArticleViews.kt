package com.solrodor.news.ui.article

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.jaltevio.model.ArticleUi
import com.jaltevio.renfrewshirelive.R
import com.solrodor.news.MirrorApp
import com.solrodor.news.ui.article.single.SingleArticleActivity
import org.robolectric.Robolectric
import testing.idleUntil

/** The view of this tree whose text is [text], or null. */
fun View.find(text: String): View? {
    if (this is TextView && this.text.toString() == text) return this
    if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).find(text)?.let { return it }
    return null
}

/** Taps the view showing [text] as a finger would: its nearest clickable ancestor takes it. */
fun View.tap(text: String) {
    var v = find(text) ?: error("no view shows \"$text\"")
    while (!v.isClickable) v = v.parent as View
    v.performClick()
}

/** The article whose body the single-article screen shows, or null before it shows one. */
fun SingleArticleActivity.article(): ArticleUi? =
    supportFragmentManager.findFragmentById(R.id.single_article_container)?.arguments?.getParcelable("article_ui")

/** Opens the single-article screen on [intent] (after the app's setup) and waits for its body. */
fun openArticle(intent: Intent): SingleArticleActivity {
    ApplicationProvider.getApplicationContext<MirrorApp>().startupTask.blockingAwait()
    val single = Robolectric.buildActivity(SingleArticleActivity::class.java, intent).setup().get()
    idleUntil { single.article() != null }
    return single
}
