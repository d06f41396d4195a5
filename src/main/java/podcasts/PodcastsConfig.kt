package podcasts

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import app.functions.BlockFunction
import playlist.PlaylistSource
import podcastdata.PodcastDataSource
import podcastsetup.MetadataMapper
import podcastsetup.PodcastAnalyticsTracker
import schedulers.SchedulerProvider

/** What the podcast player needs from the app, handed over once the app has started. */
class PodcastsConfig(
    val playerActivity: Class<out Activity>,
    val mainActivity: Class<out Activity>,
    val playlist: PlaylistSource,
    val analyticsTracker: PodcastAnalyticsTracker,
    val playbackHandler: Handler,
    val dataSource: PodcastDataSource,
    val metadataMapper: MetadataMapper,
    val logo: Drawable,
    val notificationIcon: Int,
    val backIcon: Drawable,
    val initializer: BlockFunction<Context, Void?>,
    val schedulers: SchedulerProvider
)
