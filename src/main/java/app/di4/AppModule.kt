/*
 * Wires the advert and comments dependencies by hand. For adverts, the factory turns each refresh
 * result into a CachedAdvertController. That controller's ad loader uses the result's ad unit id
 * and requests one ad per placeholder in the result. For comments, the API is built on Retrofit
 * with Moshi conversion, RxJava2 call adapters and an OkHttp client that logs at basic level.
 */
package app.di4

import android.content.Context
import android.text.TextUtils
import app.ads2.AdvertController
import app.ads2.AdvertLoader
import app.ads2.CachedAdvertController
import app.ads2.TopicTeasersPresenter
import app.teaser2.AdvertItem
import ads.TeaserAdLoader
import comments.CommentsCountRepository
import com.jaltevio.comments.data.remote.VfCommentsApiV4
import com.jaltevio.model.Taco
import com.squareup.moshi.Moshi
import network.NetworkChecker
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import schedulers.SchedulerProvider
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

object AppModule {

  class CachedAdvertControllerFactory(
    private val context: Context,
    private val networkChecker: NetworkChecker
  ) : AdvertLoader.AdvertLoaderFactory {
    /**
     * Every call builds a new controller, so any reuse depends on the caller holding on to it.
     */
    override fun create(result: TopicTeasersPresenter.RefreshResult) =
      createAdvertController(context, networkChecker, result)
  }

  fun provideAdvertLoaderFactory(context: Context, networkChecker: NetworkChecker): AdvertLoader.AdvertLoaderFactory =
    CachedAdvertControllerFactory(context, networkChecker)

  fun provideCommentsCountRepository(vfCommentsApiV4: VfCommentsApiV4): CommentsCountRepository =
    CommentsCountRepository.CommentsCountRepositoryImpl(vfCommentsApiV4)

  fun provideAdvertLoader(adLoaderFactory: AdvertLoader.AdvertLoaderFactory, schedulerProvider: SchedulerProvider) =
    AdvertLoader(adLoaderFactory, schedulerProvider.io())

  private fun createAdvertLoader(context: Context, taco: Taco?) =
    TeaserAdLoader.create(context, getAdUnitId(taco))

  /**
   * Each Retrofit instance gets its own client, so each provideCommentsApi call builds a separate
   * client and interceptor.
   */
  private fun createHttpClient() = OkHttpClient.Builder()
    .addInterceptor(createLoggingInterceptor())
    .build()

  private fun createRetrofit(moshi: Moshi) = Retrofit.Builder()
    .client(createHttpClient())
    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
    .addConverterFactory(MoshiConverterFactory.create(moshi))
    .baseUrl(com.trinitymirror.remote.util.UrlBuilder.getBaseUrl())
    .build()

  private fun createLoggingInterceptor() = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC)

  private fun createAdvertController(
    context: Context,
    networkChecker: NetworkChecker,
    result: TopicTeasersPresenter.RefreshResult
  ): AdvertController = CachedAdvertController(
    advertLoader = createAdvertLoader(context, result.taco),
    networkChecker = networkChecker,
    advertsCount = result.teaserItems.count { it is AdvertItem.PlaceholderItem }
  )

  fun provideCommentsApi(moshi: Moshi) =
    createRetrofit(moshi).create(VfCommentsApiV4::class.java)

  private fun getAdUnitId(taco: Taco?) = when {
    // A null taco, a null id or an empty id all give an empty string; otherwise the id itself is
    // used.
    TextUtils.isEmpty(taco?.adUnitId) -> ""
    else -> taco?.adUnitId ?: ""
  }
}
