package com.solrodor.news

import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.jaltevio.renfrewshirelive.R
import com.solrodor.news.ui.article.pager.ArticleDetailActivity
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import testing.Backend
import testing.idleUntil
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ArticlePagerTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    @Test
    fun pagerOpensAtTheTeaserAndSwipes() {
        ShadowLog.stream = System.out
        timber.log.Timber.plant(timber.log.Timber.DebugTree())
        val app = ApplicationProvider.getApplicationContext<MirrorApp>()
        app.setupRunner.setup().blockingAwait(20, TimeUnit.SECONDS)
        val main = Robolectric.buildActivity(MainMirrorActivity::class.java).setup().get()
        var teaser: android.view.View? = null
        idleUntil { teaser = findText(main.window.decorView, "Top stories: Town centre plans"); teaser != null }
        var v = teaser!!; while (!v.isClickable) v = v.parent as android.view.View
        v.performClick()
        val intent = org.robolectric.Shadows.shadowOf(main).nextStartedActivity
        println("XXX intent " + intent + " " + intent.extras?.keySet()?.map { it + "=" + intent.extras!!.get(it) })
        val activity = Robolectric.buildActivity(ArticleDetailActivity::class.java, intent).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.article_detail_pager)
        idleUntil { (pager.adapter?.count ?: 0) > 0 }
        println("XXX count=" + pager.adapter!!.count + " current=" + pager.currentItem)
        try { idleUntil(8000) { false } } catch (e: IllegalStateException) {}
        val rv = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.article_detail_content)
        println("XXX items=" + rv.adapter!!.itemCount)
    }

    private fun findText(v: android.view.View, text: String): android.view.View? {
        if (v is android.widget.TextView && v.text.toString() == text) return v
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) findText(v.getChildAt(i), text)?.let { return it }
        return null
    }
}
