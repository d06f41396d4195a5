package com.solrodor.news

import androidx.test.core.app.ApplicationProvider
import com.jaltevio.renfrewshirelive.R
import com.solrodor.news.ui.article.single.SingleArticleActivity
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
class SingleArticleTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    @Test
    fun byId() {
        ShadowLog.stream = System.out
        timber.log.Timber.plant(timber.log.Timber.DebugTree())
        val app = ApplicationProvider.getApplicationContext<MirrorApp>()
        app.setupRunner.setup().blockingAwait(20, TimeUnit.SECONDS)
        val activity = Robolectric.buildActivity(SingleArticleActivity::class.java,
            SingleArticleActivity.createIntent(app, "103005")).setup().get()
        try { idleUntil(8000) { false } } catch (e: IllegalStateException) {}
        println("XXX body=" + activity.supportFragmentManager.findFragmentById(R.id.single_article_container))
    }
}
