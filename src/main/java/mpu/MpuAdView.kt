package mpu

import android.content.Context
import android.view.View
import ads.AdViewFactory
import articlecontent.ContentCache
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import com.jaltevio.model.Content
import com.jaltevio.renfrewshirelive.R
import java.util.concurrent.TimeUnit

/** An advert inside an article: the ad SDK's view for the article MPU unit, loaded when made. */
class MpuAdView(context: Context) {
    val view: View = AdViewFactory.createArticleMpu(context, context.getString(R.string.article_mpu_ad_unit)).also {
        it.loadAd(AdManagerAdRequest.Builder().build())
    }

    internal class CacheSpec(override val key: Int) : ContentCache.CacheableContent<MpuAdView> {
        override val cache: Cache<Content, MpuAdView>
            get() = CacheBuilder.newBuilder().maximumSize(8).expireAfterAccess(2, TimeUnit.MINUTES).build()
    }
}

/**
 * The advert of the advert row [content], kept under [viewType]: made and loaded the first time,
 * then the same one while it stays cached, so rebinding the row does not load another advert.
 */
fun ContentCache.create(viewType: Int, content: Content, context: Context): MpuAdView {
    register(MpuAdView.CacheSpec(viewType))
    return load<MpuAdView>(viewType, content) ?: MpuAdView(context).also { store(viewType, content, it) }
}
