/*
 * Checks helpers that work outside any single screen: the install user id when play services are
 * absent, image size choice by width and screen, https poster lookup, and the circular avatar
 * crop. The tests share no state beyond the app and the backend started once for the class.
 */
package com.solrodor.news

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter
import com.solrodor.news.utils.CircleTransform
import com.solrodor.news.utils.AdvertisingIdHelper
import com.solrodor.news.utils.PosterUrls
import normelix.AspectRatio
import normelix.DisplayConfig
import normelix.Image
import normelix.ImageSizeSelector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import prefs.UserPrefManager
import testing.Backend
import java.net.URI

/** J39: the device and config helpers the app's screens rest on. */
@RunWith(RobolectricTestRunner::class)
class DeviceHelpersTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    private val app get() = ApplicationProvider.getApplicationContext<MirrorApp>()

    @Test
    fun withoutPlayServicesTheUserIdIsAStoredRandomIdKeptAcrossLaunches() {
        // toList gathers every emitted id, and single fails unless exactly one was emitted.
        val id = app.advertisingIdHelper.userIdObservable.toList().blockingGet().single()
        // Without play services the id carries the r: prefix and is stored as the install id.
        assertTrue(id.startsWith("r:"))
        assertEquals(id, UserPrefManager(app).installId)

        // A second helper, whose generator would give "other", still reports the stored id, which
        // is how it is kept across launches.
        val next = AdvertisingIdHelper(ads.AdvertisingIdClient(), { "other" }, UserPrefManager(app), app.schedulerProvider)
        next.requestUserId(app)
        assertEquals(id, next.userIdObservable.blockingFirst())
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun imagesAreTheWidestThatFitTheScreenAndPostersTakeTheHttpsSource() {
        // Expected 16:9 choices at widths of 700, 100 and 5000.
        assertEquals(Image.N615, ImageSizeSelector.selectOnAspectRatio(AspectRatio.RATIO_16_9, 700))
        assertEquals(Image.R250, ImageSizeSelector.selectOnAspectRatio(AspectRatio.RATIO_16_9, 100))
        assertEquals(Image.S1200d, ImageSizeSelector.selectOnAspectRatio(AspectRatio.RATIO_16_9, 5000))

        // 1080 x 1920 px: the shorter side, halved for widths, whole for heights.
        val selector = ImageSizeSelector(app, DisplayConfig(false, 2, 1))
        assertEquals(Image.S508, selector.widthSize3x2)
        assertEquals(Image.S1023, selector.heightSize3x2)
        assertEquals(Image.S615b, selector.scaledHeightSize)
        // Setting the first DisplayConfig flag to true moves the 3:2 width choice up to S810.
        assertEquals(Image.S810, ImageSizeSelector(app, DisplayConfig(true, 2, 1)).widthSize3x2)

        // The set mixes a plain string, an http URI and an https URI, and only the https URI is
        // expected back.
        val sources = linkedSetOf<Any>("https://a.test/x.jpg", URI("http://a.test/p.jpg"), URI("https://a.test/p.jpg"))
        assertEquals("https://a.test/p.jpg", PosterUrls.getHttpsPosterUrl(mapOf("posterSources" to HashSet(sources))))
        // Wrapping the sources in a list instead of a set gives null.
        assertNull(PosterUrls.getHttpsPosterUrl(mapOf("posterSources" to listOf(URI("https://a.test/p.jpg")))))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun avatarsAreCentreCroppedIntoACircle() {
        // The left half is red and the right half is blue.
        val source = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)
        Canvas(source).apply { drawColor(Color.RED); clipRect(200, 0, 400, 200); drawColor(Color.BLUE) }
        val circle = object : CircleTransform(app) {
            // A subclass exposes transform, and the pool adapter keeps no bitmaps for reuse.
            fun crop() = transform(BitmapPoolAdapter(), source, 100, 100)
        }.crop()
        assertEquals(100, circle.width)
        assertEquals(100, circle.height)
        // The 400x200 source is centre-cropped to x 100 to 300 and halved, so x 30 falls in red
        // and x 70 in blue.
        assertEquals(Color.RED, circle.getPixel(30, 50))
        assertEquals(Color.BLUE, circle.getPixel(70, 50))
        // The corner lies outside the circle and stays transparent.
        assertEquals(0, Color.alpha(circle.getPixel(3, 3)))
    }
}
