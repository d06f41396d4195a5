/*
 * Checks the advert slots inside the main screen's teaser lists, reusing openMainScreen and settle
 * from TopicTeaserListTest. The first test waits for each tab's placeholders to be replaced,
 * inspects the loaded AdManagerAdView of every MPU item, switches tabs, and finally destroys the
 * activity to see the views emptied. The second cuts the network through the shadow
 * ConnectivityManager and expects only a placeholder, never an MPU item. adViews is the shared
 * bridge from list items to the views whose ad unit id and child count the assertions read.
 */
package com.solrodor.news

import android.content.Context
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import app.teaser2.AdvertItem
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.jaltevio.renfrewshirelive.R
import com.solrodor.news.TopicTeaserListTest.Companion.openMainScreen
import com.solrodor.news.TopicTeaserListTest.Companion.settle
import com.solrodor.news.ui.topic.main.fragment.TopicMainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.Backend
import testing.idleUntil

/** J6: the advert slots of the teaser lists. */
@RunWith(RobolectricTestRunner::class)
class TeaserAdvertsTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    private val app get() = ApplicationProvider.getApplicationContext<MirrorApp>()

    /**
     * The cast fails the test with a ClassCastException if an MPU item's view is not an
     * AdManagerAdView.
     */
    private fun adViews(items: List<AdvertItem>) =
        items.filterIsInstance<AdvertItem.MpuAdItem>().map { it.ad.getView() as AdManagerAdView }

    @Test
    fun eachTabFillsItsSlotsWithItsOwnAdvertsWhichGoWithTheScreen() {
        val (controller, topStories) = openMainScreen(app)
        val activity = controller.get()
        // Placeholders stand for slots not yet resolved, so their absence marks the first tab's
        // adverts as settled.
        idleUntil { topStories.items.none { it is AdvertItem.PlaceholderItem } }
        val ads = adViews(topStories.items)
        // Each view must carry the first tab's unit id and exactly one child, the loaded ad; an
        // empty list also fails, so at least one slot must be filled.
        assertTrue(ads.isNotEmpty() && ads.all { it.adUnitId == "/local/topStories" && it.childCount == 1 })

        val main = activity.supportFragmentManager.findFragmentById(R.id.main_content) as TopicMainFragment
        // Index 1 is the second tab, whose list must then fill its own slots with the news unit
        // id.
        main.requireView().findViewById<ViewPager>(R.id.topic_main_pager).currentItem = 1
        idleUntil {
            // takeIf drops a list that is not ready yet, and == true turns the null of a missing
            // fragment or list into false, so the wait keeps going.
            main.currentTeaserList()?.takeIf { it.isReady }?.items?.let { items ->
                items.isNotEmpty() && items.none { it is AdvertItem.PlaceholderItem }
            } == true
        }
        assertTrue(adViews(main.currentTeaserList()!!.items).all { it.adUnitId == "/local/news" && it.childCount == 1 })
        // The first tab's views, captured earlier, still hold their ad after the switch, so
        // leaving a tab does not empty its slots.
        assertTrue(ads.all { it.childCount == 1 })

        // The lifecycle is walked down in order; only the destroy is expected to empty the
        // captured views, down to zero children.
        controller.pause().stop().destroy()
        idleUntil { ads.all { it.childCount == 0 } }
    }

    @Test
    fun offlineTheSlotsStayEmpty() {
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network info reads as offline to any code that asks the
        // ConnectivityManager.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val (_, list) = openMainScreen(app)
        idleUntil { list.items.any { it is AdvertItem.ArticleItem } }
        // Articles can show before advert work ends, so settle gives any late slot loading time to
        // run before the counts are taken.
        settle()
        // Exactly one placeholder is expected, and it must stay a placeholder instead of turning
        // into an MPU item.
        assertEquals(1, list.items.count { it is AdvertItem.PlaceholderItem })
        assertTrue(list.items.none { it is AdvertItem.MpuAdItem })
    }
}
