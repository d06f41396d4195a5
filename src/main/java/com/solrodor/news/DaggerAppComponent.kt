/*
 * Wires the app by hand. One application-level object holds lazily built singletons, grouped as
 * configuration, storage, analytics, content and sign-in. It hands them out through the
 * AppBootstrap functions, onReady for the app object, injectReceiver and the overridden
 * entry-point properties. Builders below it produce nested components for each Hilt lifecycle. The
 * activity and fragment components copy the shared singletons into each screen, through its
 * MembersInjector or by setting fields, and make some objects fresh on every injection. View
 * models are looked up by class in one map that Hilt's default factory reaches through the view
 * model component.
 */
package com.solrodor.news

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import analytics.Analytics
import analytics.AnalyticsModule
import analytics.AnalyticsTracker
import app.ads2.TopicTeaserListFragment
import app.ads2.TopicTeaserListFragmentMembersInjector
import app.articles.ArticleRepository
import app.articles.ArticleRepositoryImpl
import app.author.AuthorRepository
import app.author.AuthorRepositoryImpl
import app.comments.ArticleCommentsLoader
import app.config.AppConfig
import app.content.map.ContentMapper
import app.data.topics.TopicRepository
import app.data.topics.TopicRepositoryImpl
import app.di.HelperModule
import app.di.UseCaseModule
import app.di3.ConfigModule
import app.di3.ContextModule
import app.di3.SchedulerModule
import app.di4.CommentsApiProvider
import app.di4.CommentsRepositoryProvider
import app.di4.AdvertLoaderProvider
import app.di4.AdvertLoaderFactoryProvider
import app.di4.RegistryProvider
import app.formatting.TimeFormatter
import app.http.HttpClientProvider
import app.providers.ServiceFactory
import app.providers2.CmpManagerProvider
import app.providers2.MainPresenterProvider
import app.sso.ErrorMapper
import app.sso.SocialProviderRepository
import app.sso.locator.SsoServiceLocator
import app.sso.login.AuthService
import app.sso.login.LoginRadiusSdk
import app.sso.login.SsoConfig
import app.tags2.TagTopicBuilder
import app.topics.AuthorHelper
import app.topics.ContentDao
import app.topics.GalleryDao
import app.topics.IncludedDao
import app.topics.OnBoardingHelper
import app.topics.TopicStore
import bookmarks.BookmarksModule
import com.jaltevio.notifications.AirshipWrapper
import com.jaltevio.notifications.NotificationsManager
import com.jaltevio.tutorial.ui.TutorialActivity
import com.solrodor.library.AppBootstrap
import com.solrodor.news.ui.article.pager.ArticleDetailMembersInjector as PagerMembersInjector
import com.solrodor.news.ui.article.single.SingleArticleMembersInjector
import com.solrodor.news.ui.linkdispatcher.LinkDispatcherMembersInjector
import com.solrodor.news.ui.gallery.list.PhotoGalleryActivityMembersInjector
import com.jaltevio.sso.data.email.LoginEmailActivityMembersInjector
import com.jaltevio.sso.data.email.LoginOrRegisterActivityMembersInjector
import com.jaltevio.sso.data.email.RegisterActivityMembersInjector
import com.jaltevio.sso.data.email.RegisterEmailActivityMembersInjector
import com.jaltevio.sso.data.email.RegisterEmailFragmentMembersInjector
import com.solrodor.news.ui.article.fragment.ArticleDetailMembersInjector as ArticleFragmentMembersInjector
import com.solrodor.news.ui.externallink.ExternalLinkActivity
import com.solrodor.news.ui.topic.detail.TopicDetailActivity
import com.solrodor.news.ui.topic.detail.TopicDetailMembersInjector
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import com.solrodor.news.ui.topic.main.activity.MainMirrorMembersInjector
import com.solrodor.news.ui.topic.main.fragment.TopicMainFragment
import com.solrodor.news.ui.topic.main.fragment.TopicsPagerActionProcessor
import com.solrodor.news.ui.topic.main.fragment.TopicsPagerViewModel
import com.solrodor.news.utils.AdvertisingIdHelper
import com.solrodor.news.utils.AppLaunchReceiver
import com.solrodor.news.utils.AppLaunchReceiverMembersInjector
import com.solrodor.news.utils.PlaceholderDrawableProvider
import com.solrodor.news.utils.TacoSyncHelper
import com.trinitymirror.remote.RemoteService
import config.ConfigRepository
import config.FlavorConfig
import connectivity.ConnectivityProviderFactory
import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ViewComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.components.ViewWithFragmentComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.hilt.internal.GeneratedComponent
import data.ArticleSource
import data.SettingsManager
import database.DatabaseHelper
import id.RemoteConfig
import lifecycle.ActivityLifecycleTracker
import metrics.MetricsPrinter
import network.NetworkChecker
import okhttp3.OkHttpClient
import prefs.UserPrefManager
import schedulers.SchedulerProvider
import services.SsoStatusService
import topiclock.TopicLocker
import update.UpdateManager
import updates.InAppUpdates
import yb.ArticleLoader
import yb.ArticleProcessor
import yb.ArticleUrlFetcher
import yb.InstagramSaver
import javax.inject.Provider

/**
 * The app's composition root, written by hand where Dagger would generate it: the application
 * component holds the app's single instances, built on first use with the app's own factories,
 * and the Hilt components below it (activity-retained, activity, fragment, view, view model)
 * fill each screen through its MembersInjector.
 */
class DaggerAppComponent private constructor(module: ApplicationContextModule) : ApplicationEntryPointsBase() {

    /**
     * The application context from the module. Every context-taking provider in the outer class
     * gets this one, never an activity.
     */
    private val context: Context = ApplicationContextModule_ProvideContextFactory.provideContext(module)

    // Configuration and plumbing.
    override val schedulers: SchedulerProvider by lazy { SchedulerModule.provideSchedulerProvider() }
    /**
     * Like most fields here, this is lazy: it is built on first read and then reused. Reading a
     * field first builds whatever it reads, so objects are built in the order of use, not in the
     * order declared.
     */
    private val flavorConfig: FlavorConfig by lazy { ContextModule.provideFlavorConfig(context) }
    private val appInfo by lazy { ConfigModule.provideAppInfo(context) }
    private val deviceConfig by lazy { ConfigModule.provideDeviceConfig(context) }
    private val imageSizeSelector by lazy {
        // The display config is made only here, from the flavor and device config, and is not kept
        // on its own.
        ConfigModule.provideImageSizeSelector(context, ConfigModule.provideDisplayConfig(flavorConfig, deviceConfig))
    }
    private val moshi by lazy { ConfigModule.provideMoshi() }
    private val networkChecker: NetworkChecker by lazy { ConfigModule.provideNetworkChecker(context) }
    private val crashlyticsLogger by lazy { ConfigModule.provideCrashlyticsLogger() }
    /**
     * The one HTTP client the app shares. The sign-in endpoints, the recommendations service and
     * InstagramSaver get it, and AppBootstrap reads it through okHttpClient().
     */
    private val okHttp: OkHttpClient by lazy { HttpClientProvider.createClient(context, appInfo) }
    /**
     * The connectivity provider. connectivity() and every injected remoteConfig return this same
     * object.
     */
    private val remoteConfig: RemoteConfig by lazy { ConnectivityProviderFactory.createProvider(context) }
    private val lifecycleTracker by lazy { ActivityLifecycleTracker() }
    /**
     * One AsyncSetup shared by the app object, the launch receiver and several activities.
     */
    private val asyncSetup by lazy { AsyncSetup() }
    private val userPrefs by lazy { UserPrefManager(context) }
    private val timeFormatter by lazy { TimeFormatter() }
    private val topicLocker by lazy { TopicLocker() }
    private val metricsPrinter: MetricsPrinter by lazy { HelperModule.provideMetricsPrinter(appInfo) }
    private val placeholders: PlaceholderDrawableProvider by lazy { di.AppModule.providePlaceholderFactory() }

    /** The backend's endpoints as AppBootstrap sets them up at start, looked up on every call. */
    private val endpoints = object : RemoteService.Endpoints {
        override fun getConfig(url: String) = RemoteService.endpoints().getConfig(url)
        override fun getTopicArticles(url: String) = RemoteService.endpoints().getTopicArticles(url)
        // getArticle is also what responseStore uses to fetch an article, blocking until the first
        // item arrives.
        override fun getArticle(url: String) = RemoteService.endpoints().getArticle(url)
    }

    // Storage.
    private val databaseHelper: DatabaseHelper by lazy { HelperModule.provideDatabaseHelper(context, crashlyticsLogger) }
    /**
     * Every store and DAO here shares the single databaseHelper.
     */
    private val topicStore by lazy { TopicStore(databaseHelper) }
    private val articleStore by lazy { HelperModule.provideArticleStore(context, databaseHelper, moshi, flavorConfig) }
    private val contentDao by lazy { ContentDao(databaseHelper) }
    private val galleryDao by lazy { GalleryDao(databaseHelper) }
    private val includedDao by lazy { IncludedDao(databaseHelper) }
    private val onBoardingHelper by lazy { OnBoardingHelper(topicStore) }
    private val articleUseCase by lazy { UseCaseModule.provideArticleUseCase(topicStore, articleStore, metricsPrinter) }
    private val contentUseCase by lazy { UseCaseModule.provideContentUseCase(contentDao, metricsPrinter) }
    private val tacoUseCase by lazy { UseCaseModule.provideTacoUseCase(topicStore, metricsPrinter) }
    private val onBoardingTacoUseCase by lazy { UseCaseModule.provideOnBoardingTacoUseCase(onBoardingHelper, topicStore) }

    // Analytics.
    private val analyticsModule: AnalyticsModule by lazy { ServiceFactory.createAnalyticsModule(context) }
    /**
     * Two analytics objects coexist. This tracker, built over the metrics printer, goes only to
     * the launch receiver, while analyticsModule goes to most screens and to the app.
     */
    private val analyticsTracker: AnalyticsTracker by lazy { app.di.AnalyticsModule.provideAnalytics(metricsPrinter) }
    /**
     * The Analytics built over analyticsModule. Among the injections shown, only the four email
     * sign-in activities get it; it is also exposed as an entry-point property.
     */
    override val analytics: Analytics by lazy { AppConfig.provideAnalytics(analyticsModule) }

    // Content.
    private val instagramSaver by lazy { InstagramSaver(databaseHelper, okHttp) }
    private val responseStore by lazy {
        // responseStore and articleProcessor depend on each other: the store's save callback calls
        // articleProcessor, and the processor takes the store. This works because both are lazy
        // and the callback reads articleProcessor only when it runs, not when the store is built.
        // The fetch lambda blocks the calling thread until getArticle emits its first item.
        db.ArticleResponseStore(moshi, { url -> endpoints.getArticle(url).blockingFirst() }) { database, topicKey, articleId, rowId, response ->
            articleProcessor.saveLeadMedia(database, topicKey, articleId, rowId, response)
        }
    }
    private val articleProcessor: ArticleProcessor by lazy {
        // Takes workEnqueuer, which in turn builds an ArticleSaveJob over responseStore. Reading
        // this field therefore pulls in the whole save chain on first use.
        ArticleProcessor(articleStore, contentDao, galleryDao, includedDao, ContentMapper(flavorConfig),
            workEnqueuer, responseStore, flavorConfig)
    }
    private val articleUrlFetcher by lazy {
        // A new ArticleLoader and UrlProvider are made here, inside the fetcher, and are not kept
        // elsewhere.
        ArticleUrlFetcher(ArticleLoader(endpoints, articleStore, databaseHelper, articleProcessor), schedulers, url.UrlProvider(), flavorConfig)
    }
    /** A new one for each user: a save job runs one article at a time. */
    private fun articleSaveJob() =
        yb.ArticleSaveJob(databaseHelper, articleStore, instagramSaver, galleryDao, includedDao, contentDao,
            ContentMapper(flavorConfig), responseStore, contentUseCase, articleUseCase, crashlyticsLogger)
    private val workEnqueuer by lazy {
        // The worker holds the single ArticleSaveJob made when the enqueuer is first built. The
        // article fragment gets a separate job from its own articleSaveJob() call.
        com.jaltevio.news.data.jobs.WorkEnqueuer(com.jaltevio.news.data.jobs.ArticleContentWorker(articleSaveJob()), schedulers)
    }
    private val updateManager by lazy {
        // One UpdateManager serves the article, topic and author repositories, so all three fetch
        // through the same instance and the same topicLocker.
        UpdateManager(endpoints, databaseHelper, topicStore, articleStore, articleUseCase, articleUrlFetcher, topicLocker)
    }
    private val articleRepository: ArticleRepository by lazy {
        ArticleRepositoryImpl(updateManager, articleUseCase, contentUseCase, articleStore, contentDao, galleryDao, instagramSaver)
    }
    private val topicRepository: TopicRepository by lazy {
        TopicRepositoryImpl(updateManager, tacoUseCase, onBoardingTacoUseCase, topicStore)
    }
    private val authorRepository: AuthorRepository by lazy { AuthorRepositoryImpl(updateManager, AuthorHelper(databaseHelper)) }
    /**
     * Gets the same topicStore, onBoardingHelper and use case instances that topicRepository and
     * onBoardingHelper use.
     */
    private val configRepository by lazy { ConfigRepository(flavorConfig, databaseHelper, topicStore, onBoardingHelper, onBoardingTacoUseCase, tacoUseCase) }
    private val tagTopicBuilder by lazy { TagTopicBuilder(flavorConfig, configRepository, topicRepository) }
    /**
     * This comments repository is separate from the ones in the article scopes, since
     * articleDetailScope builds a new repository on every call.
     */
    private val commentsLoader by lazy {
        ArticleCommentsLoader(CommentsRepositoryProvider.provide(CommentsApiProvider.provide(moshi)), schedulers)
    }
    /** One per teaser list: it keeps the adverts of its own list. */
    private fun advertLoader() =
        AdvertLoaderProvider.provide(AdvertLoaderFactoryProvider.provide(context, networkChecker), schedulers)

    // Users, notifications and sign-in.
    private val advertisingIdHelper by lazy {
        // A new AdvertisingIdClient and id source go in with the shared prefs and schedulers. The
        // app object receives this helper in onReady, and the recommendations config reads it too.
        AdvertisingIdHelper(ads.AdvertisingIdClient(), AdvertisingIdHelper.DefaultAdvertisingIdSource(), userPrefs, schedulers)
    }
    private val notificationsManager by lazy { NotificationsManager() }
    private val airshipWrapper by lazy { AirshipWrapper(context) }
    /**
     * Links the push wrapper with topicRepository. The main presenter and the topics pager both
     * get this one instance.
     */
    private val tacoSyncHelper by lazy { TacoSyncHelper(airshipWrapper, topicRepository) }
    /**
     * The overridden properties here come from the entry-point base type. Code that reads this
     * component through an entry point, such as the update-password and verification screens, gets
     * these same lazily built objects.
     */
    override val config: SsoConfig by lazy { AppConfig.provideLoginRadiusConfig(context) }
    override val errorMapper: ErrorMapper by lazy { SsoServiceLocator.createErrorMapper(context) }
    /**
     * The sign-in endpoints reuse the app's HTTP client and Moshi instance.
     */
    private val ssoEndpoints by lazy { SsoServiceLocator.createRemoteEndpoints(okHttp, moshi) }
    override val ssoProvidersRepository: SocialProviderRepository by lazy {
        SsoServiceLocator.createSsoProvidersRepository(config, ssoEndpoints)
    }
    override val loginRadius: LoginRadiusSdk by lazy {
        // The one sign-in SDK object. The status service, the registration service and the
        // user-validation and account-verification services are all built on it, and
        // LoginOrRegisterActivity gets it directly.
        SsoServiceLocator.createLoginRadius(context, config, ssoEndpoints, ssoProvidersRepository, errorMapper)
    }
    override val sessionService: SsoStatusService by lazy { SsoServiceLocator.createSsoStatusService(loginRadius) }
    override val ssoManager: AuthService by lazy {
        // The locator calls inside this block make their services fresh, and only the resulting
        // manager is kept. Reading ssoManager a second time reuses it and does not build them
        // again.
        SsoServiceLocator.createSsoManager(
            context,
            SsoServiceLocator.createLoginService(context),
            SsoServiceLocator.createProfileStorage(context),
            SsoServiceLocator.createClearSessionService(),
            SsoServiceLocator.createForgotPasswordService(schedulers, errorMapper),
            SsoServiceLocator.createUserValidationService(context, loginRadius),
            SsoServiceLocator.createSsoNoticeStorage(context),
            SsoServiceLocator.createAccountVerificationService(context, loginRadius),
            loginRadius
        )
    }
    /**
     * Another name for ssoManager. Every authService, ssoRepository or SsoRepository injection
     * below hands out that same instance.
     */
    private val authService: AuthService get() = ssoManager
    private val bookmarksRepository by lazy {
        // Bookmarks need articleRepository and authService, so the first read of this field also
        // builds the article chain and sign-in.
        BookmarksModule.provideRepository(BookmarksModule.provideDatabase(context), articleRepository, authService)
    }

    private val scopesManager by lazy { di.AppModule.provideScopesManager() }
    /**
     * Text sizes backed by userPrefs. Each article scope and ArticleDetailFragment get this same
     * provider.
     */
    private val textSizes by lazy { di.AppModule.provideTextSizeProvider(context, userPrefs) }
    private val taboolaRepository by lazy {
        // The local config hides the SsoConfig property of the same name inside this block. Its
        // publisherUrl becomes the recommendation service's base URL.
        val config = taboola.TaboolaConfigProvider.createConfig(context, advertisingIdHelper)
        val service = com.jaltevio.taboola.data.network.TaboolaRemoteService.create(okHttp, config.publisherUrl)
        // The recommendation API and the visibility API share one Endpoints instance and one
        // config.
        taboola.TaboolaRepository(app.taboola.TaboolaRecommendationApi(config, service), app.taboola.TaboolaVisibilityApi(config, service))
    }
    private val discoverRepository by lazy {
        app.di2.DiscoverModule.provideDiscoverRepository(configRepository, topicRepository, authorRepository, airshipWrapper)
    }
    /**
     * A new SettingsModule supplies the delegate. The feedback screen and the account view model
     * share this instance.
     */
    private val settingsTracking by lazy { app.settings.SettingsModule().provideAnalyticsDelegate(analyticsModule) }

    /** A new scope per article screen: its text sizes, formatters and repositories. */
    private fun articleDetailScope() = di.ArticleDetailScopeFactory.create(textSizes, timeFormatter, placeholders, remoteConfig,
        articleRepository, authorRepository, taboolaRepository, networkChecker, schedulers,
        CommentsRepositoryProvider.provide(CommentsApiProvider.provide(moshi)), imageSizeSelector)

    // AppBootstrap.AppComponent
    override fun schedulerProvider(): SchedulerProvider = schedulers
    /**
     * Read by AppBootstrap. Each function returns the lazy field and builds it on the first call.
     */
    override fun connectivity(): RemoteConfig = remoteConfig
    override fun okHttpClient(): OkHttpClient = okHttp
    override fun activityLifecycleTracker(): ActivityLifecycleTracker = lifecycleTracker
    override fun topicStore(): TopicStore = topicStore

    /**
     * Receives the app object. Filling its fields reads the lazy properties, so every object
     * listed here and its dependencies are built during this call rather than later.
     */
    override fun onReady(mirrorApp: MirrorApp) {
        AppMembersInjector.injectAdvertisingIdHelper(mirrorApp, advertisingIdHelper)
        AppMembersInjector.injectNotificationController(mirrorApp, notificationsManager)
        AppMembersInjector.injectAnalytics(mirrorApp, analyticsModule)
        AppMembersInjector.injectArticleRepository(mirrorApp, articleRepository)
        AppMembersInjector.injectSetupRunner(mirrorApp, asyncSetup)
        AppMembersInjector.injectBookmarksRepository(mirrorApp, bookmarksRepository)
        AppMembersInjector.injectFlavorConfig(mirrorApp, flavorConfig)
        AppMembersInjector.injectPlaceholderDrawableProvider(mirrorApp, placeholders)
        AppMembersInjector.injectConnectivity(mirrorApp, remoteConfig)
        AppMembersInjector.injectSchedulerProvider(mirrorApp, schedulers)
        AppMembersInjector.injectAuthService(mirrorApp, authService)
        AppMembersInjector.injectTimeFormatter(mirrorApp, timeFormatter)
        AppMembersInjector.injectTopicRepository(mirrorApp, topicRepository)
        // Read through the locator by the article footer's teaser cards.
        locator.ServiceLocator().register(normelix.ImageSizeSelector::class.java, imageSizeSelector)
    }

    override fun injectReceiver(receiver: AppLaunchReceiver) {
        AppLaunchReceiverMembersInjector.injectArticleRepository(receiver, articleRepository)
        AppLaunchReceiverMembersInjector.injectAsyncSetup(receiver, asyncSetup)
        AppLaunchReceiverMembersInjector.injectAnalytics(receiver, analyticsTracker)
        AppLaunchReceiverMembersInjector.injectSchedulerProvider(receiver, schedulers)
        // ArticleSource and SettingsManager are new for each receiver injection; the rest are
        // shared singletons.
        AppLaunchReceiverMembersInjector.injectArticleSource(receiver, ArticleSource())
        AppLaunchReceiverMembersInjector.injectTopicRepository(receiver, topicRepository)
        AppLaunchReceiverMembersInjector.injectSettingsManager(receiver, SettingsManager())
    }

    /**
     * Empty, so no value is given for this Hilt flag.
     */
    override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()

    /**
     * Every build makes a new ActivityRetainedC. The saved-state holder is accepted and then
     * dropped, since nothing here reads it.
     */
    override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder = object : ActivityRetainedComponentBuilder {
        override fun savedStateHandleHolder(holder: SavedStateHandleHolder) = this
        override fun build(): ActivityRetainedComponent = ActivityRetainedC()
    }

    /** The view models screens get through Hilt's default factory, by class. */
    private val viewModels: Map<Class<*>, Provider<ViewModel>> = mapOf(
        app.bookmarks.BookmarksViewModel::class.java to Provider<ViewModel> {
            // Each Provider call builds a new view model with a new executor. The shared
            // repositories and authService go into it, together with the Main and IO coroutine
            // dispatchers.
            app.bookmarks.BookmarksViewModel(bookmarks.store.BookmarksExecutor(deviceConfig, bookmarksRepository, authService,
                analyticsModule, remoteConfig, tagTopicBuilder, kotlinx.coroutines.Dispatchers.Main, kotlinx.coroutines.Dispatchers.IO),
                authService)
        },
        com.jaltevio.discover.velrafen.tags.FollowedTagsViewModel::class.java to Provider<ViewModel> {
            // A new FollowedContentModule and discover analytics object per view model.
            // discoverRepository is the instance the discover fragment also gets.
            app.di2.FollowedContentModule().createFollowedTagsViewModel(discoverRepository,
                app.di2.DiscoverModule.provideDiscoverAnalytics(analyticsModule), schedulers)
        },
        com.jaltevio.discover.velrafen.authors.FollowedAuthorsViewModel::class.java to Provider<ViewModel> {
            app.di2.FollowedContentModule().createFollowedAuthorsViewModel(discoverRepository,
                app.di2.DiscoverModule.provideDiscoverAnalytics(analyticsModule), schedulers)
        },
        com.jaltevio.myaccount.ui.MyAccountViewModel::class.java to Provider<ViewModel> {
            // Built through the view model's own Factory, which is asked for this exact class. A
            // new settings notifications manager is made each time.
            com.jaltevio.myaccount.ui.MyAccountViewModel.Factory(authService, settingsTracking,
                app.settings.SettingsModule().provideNotificationsManager(context, airshipWrapper), context)
                .create(com.jaltevio.myaccount.ui.MyAccountViewModel::class.java)
        }
    )
    /**
     * Holds the same classes as viewModels, each mapped to false. Hilt's default factory gets this
     * key map together with a new ViewModelCBuilder.
     */
    private val viewModelKeys: Map<Class<*>, Boolean> = viewModels.mapValues { false }

    /**
     * Both ActivityC and FragmentC return this, so activity and fragment factories work over the
     * same keys and view model map.
     */
    private fun internalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModelKeys, ViewModelCBuilder())

    /**
     * A new retained lifecycle per retained component. This component only returns that lifecycle
     * and builds activity components.
     */
    private inner class ActivityRetainedC : ActivityEntryPointsBase() {
        private val lifecycle = RetainedLifecycleImpl()

        override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle = lifecycle

        // The activity passed in is dropped. ActivityC reads only outer singletons, and screens
        // that need their own activity get it as the injected parameter.
        override fun activityComponentBuilder(): ActivityComponentBuilder = object : ActivityComponentBuilder {
            override fun activity(activity: Activity) = this
            override fun build(): ActivityComponent = ActivityC()
        }
    }

    /**
     * Fills activities. Each inject method copies the shared singletons into the screen and makes
     * per-screen objects, such as consent managers and presenters, from the activity itself.
     */
    private inner class ActivityC : ActivityInjectorsBase() {

        override fun injectActivity(activity: MainMirrorActivity) {
            MainMirrorMembersInjector.injectFlavorConfig(activity, flavorConfig)
            MainMirrorMembersInjector.injectAsyncSetup(activity, asyncSetup)
            // A new presenter for every injection, with a new InAppUpdates and a consent manager
            // built from this activity.
            MainMirrorMembersInjector.injectPresenter(activity, MainPresenterProvider.createPresenter(
                activity, analyticsModule, InAppUpdates(), schedulers, networkChecker, authService, configRepository,
                topicRepository, userPrefs, flavorConfig, tacoSyncHelper, CmpManagerProvider.createCmpManager(activity)))
        }

        override fun injectActivity(activity: TopicDetailActivity) {
            TopicDetailMembersInjector.injectAsyncSetup(activity, asyncSetup)
            // featureDiscoveryManager is declared near the end of the outer class. Because it is
            // lazy, the first screen that needs it builds it.
            TopicDetailMembersInjector.injectFeatureDiscoveryManager(activity, featureDiscoveryManager)
            TopicDetailMembersInjector.injectFlavorConfig(activity, flavorConfig)
            TopicDetailMembersInjector.injectSsoRepository(activity, authService)
            TopicDetailMembersInjector.injectTopicRepository(activity, topicRepository)
        }

        override fun inject(activity: com.solrodor.news.ui.article.pager.ArticleDetailActivity) {
            // A new article scope for each injection. The two article activities below receive the
            // same set of objects and differ only in their MembersInjector.
            PagerMembersInjector.injectArticleDetailScope(activity, articleDetailScope())
            PagerMembersInjector.injectArticleRepository(activity, articleRepository)
            PagerMembersInjector.injectAsyncSetup(activity, asyncSetup)
            PagerMembersInjector.injectBookmarksRepository(activity, bookmarksRepository)
            PagerMembersInjector.injectFeatureDiscoveryManager(activity, featureDiscoveryManager)
            PagerMembersInjector.injectFlavorConfig(activity, flavorConfig)
            PagerMembersInjector.injectNetworkChecker(activity, networkChecker)
            PagerMembersInjector.injectScopesManager(activity, scopesManager)
            PagerMembersInjector.injectAuthService(activity, authService)
            // AppSettings and the consent manager are new per screen; the rest are shared.
            PagerMembersInjector.injectAppSettings(activity, settings.AppSettings())
            PagerMembersInjector.injectConsentManager(activity, CmpManagerProvider.createCmpManager(activity))
            PagerMembersInjector.injectTopicLocker(activity, topicLocker)
            PagerMembersInjector.injectTopicRepository(activity, topicRepository)
            PagerMembersInjector.injectUserPrefManager(activity, userPrefs)
        }

        override fun inject(activity: com.solrodor.news.ui.article.single.SingleArticleActivity) {
            SingleArticleMembersInjector.injectArticleDetailScope(activity, articleDetailScope())
            SingleArticleMembersInjector.injectArticleRepository(activity, articleRepository)
            SingleArticleMembersInjector.injectAsyncSetup(activity, asyncSetup)
            SingleArticleMembersInjector.injectBookmarksRepository(activity, bookmarksRepository)
            SingleArticleMembersInjector.injectFeatureDiscoveryManager(activity, featureDiscoveryManager)
            SingleArticleMembersInjector.injectFlavorConfig(activity, flavorConfig)
            SingleArticleMembersInjector.injectNetworkChecker(activity, networkChecker)
            SingleArticleMembersInjector.injectScopesManager(activity, scopesManager)
            SingleArticleMembersInjector.injectAuthService(activity, authService)
            SingleArticleMembersInjector.injectAppSettings(activity, settings.AppSettings())
            SingleArticleMembersInjector.injectConsentManager(activity, CmpManagerProvider.createCmpManager(activity))
            SingleArticleMembersInjector.injectTopicLocker(activity, topicLocker)
            SingleArticleMembersInjector.injectTopicRepository(activity, topicRepository)
            SingleArticleMembersInjector.injectUserPrefManager(activity, userPrefs)
        }

        override fun injectActivity(activity: com.solrodor.news.ui.linkdispatcher.LinkDispatcherActivity) {
            LinkDispatcherMembersInjector.injectTracker(activity, analyticsModule)
            LinkDispatcherMembersInjector.injectAsyncSetup(activity, asyncSetup)
            // The link dispatcher is built from this activity on each injection.
            LinkDispatcherMembersInjector.injectLinkDispatcher(activity, app.rennenor.LinkDispatcherFactory.createLinkDispatcher(activity))
            LinkDispatcherMembersInjector.injectSchedulerProvider(activity, schedulers)
        }

        override fun injectMembers(activity: com.solrodor.news.ui.gallery.list.PhotoGalleryActivity) {
            PhotoGalleryActivityMembersInjector.injectPlaceholderProvider(activity, placeholders)
            PhotoGalleryActivityMembersInjector.injectArticleRepository(activity, articleRepository)
        }

        override fun injectFeedbackActivity(feedbackActivity: com.solrodor.news.integration.feedback.FeedbackActivity) {
            // Fields are set directly. The settings actions need this activity to build its
            // consent manager.
            feedbackActivity.navigation = app.settings.SettingsActionsModule()
                .createSettingsActions(feedbackActivity, authService, analyticsModule, CmpManagerProvider.createCmpManager(feedbackActivity))
            feedbackActivity.tracking = settingsTracking
        }

        override fun injectLoginEmailActivity(loginEmailActivity: com.jaltevio.sso.data.email.LoginEmailActivity) {
            // Sign-in screens get the Analytics object, not analyticsModule.
            LoginEmailActivityMembersInjector.injectAnalytics(loginEmailActivity, analytics)
            LoginEmailActivityMembersInjector.injectAuthService(loginEmailActivity, authService)
        }

        override fun injectLoginOrRegisterActivity(loginOrRegisterActivity: com.jaltevio.sso.data.email.LoginOrRegisterActivity) {
            // Only this sign-in screen gets the SDK and the error mapper directly.
            LoginOrRegisterActivityMembersInjector.injectErrorMapper(loginOrRegisterActivity, errorMapper)
            LoginOrRegisterActivityMembersInjector.injectLoginRadiusSdk(loginOrRegisterActivity, loginRadius)
            LoginOrRegisterActivityMembersInjector.injectSchedulerProvider(loginOrRegisterActivity, schedulers)
            LoginOrRegisterActivityMembersInjector.injectAnalytics(loginOrRegisterActivity, analytics)
            LoginOrRegisterActivityMembersInjector.injectAuthService(loginOrRegisterActivity, authService)
        }

        override fun injectRegisterActivity(registerActivity: com.jaltevio.sso.data.email.RegisterActivity) {
            RegisterActivityMembersInjector.injectSchedulerProvider(registerActivity, schedulers)
            RegisterActivityMembersInjector.injectAnalytics(registerActivity, analytics)
            RegisterActivityMembersInjector.injectAuthService(registerActivity, authService)
        }

        override fun injectRegisterEmailActivity(registerEmailActivity: com.jaltevio.sso.data.email.RegisterEmailActivity) {
            // A new registration service per screen, built on the shared SDK, error mapper and
            // schedulers. It becomes RegisterEmailActivity's RegisterAdapter.
            RegisterEmailActivityMembersInjector.injectRegisterAdapter(registerEmailActivity, SsoServiceLocator.createRegistrationService(loginRadius, errorMapper, schedulers))
            // A new field factory on each injection.
            RegisterEmailActivityMembersInjector.injectRegisterFieldFactory(registerEmailActivity, SsoServiceLocator.createRegisterFieldFactory())
            RegisterEmailActivityMembersInjector.injectAnalytics(registerEmailActivity, analytics)
            RegisterEmailActivityMembersInjector.injectAuthService(registerEmailActivity, authService)
        }

        override fun injectForgotPasswordActivity(forgotPasswordActivity: com.jaltevio.sso.data.email.forgotpassword.ForgotPasswordActivity) {
            // A plain field set works because the activity declares authService as a public
            // lateinit.
            forgotPasswordActivity.authService = authService
        }

        override fun injectProfileActivity(profileActivity: com.jaltevio.sso.profile.ProfileActivity) {
            profileActivity.authService = authService
        }

        override fun inject(remoteConfigActivity: com.solrodor.news.ui.devoptions.RemoteConfigActivity) {
            // The developer option screens get the connectivity provider and the database helper
            // directly.
            remoteConfigActivity.remoteConfig = remoteConfig
        }

        override fun injectDbHealthActivity(dbHealthActivity: com.solrodor.news.ui.devoptions.dbhealth.DbHealthActivity) {
            dbHealthActivity.databaseHelper = databaseHelper
        }

        // Nothing is injected into these screens.
        override fun injectActivity(activity: com.solrodor.news.ui.termspolicy.TermsPolicyActivity) {}
        override fun inject(developerOptionsActivity: com.solrodor.news.ui.devoptions.DeveloperOptionsActivity) {}
        override fun injectFollowedContentActivity(activity: com.solrodor.news.integration.discover.FollowedContentActivity) {}
        override fun injectExternalLinkActivity(activity: ExternalLinkActivity) {}
        override fun injectTutorialActivity(activity: TutorialActivity) {}

        /**
         * Activity-scoped view model factories come from the shared internalFactoryFactory.
         */
        override fun getHiltInternalFactoryFactory() = internalFactoryFactory()

        override fun fragmentComponentBuilder(): FragmentComponentBuilder = object : FragmentComponentBuilder {
            override fun fragment(fragment: Fragment) = this
            // The fragment passed in is dropped. Every FragmentC reads only outer singletons.
            override fun build(): FragmentComponent = FragmentC()
        }

        override fun viewComponentBuilder(): ViewComponentBuilder = object : ViewComponentBuilder {
            override fun view(view: View) = this
            // ViewC has no members of its own and injects nothing.
            override fun build(): ViewComponent = ViewC()
        }
    }

    /**
     * Fills fragments and dialogs. Per-fragment objects, such as advert loaders, save jobs,
     * registries and view model factories, are made here.
     */
    private inner class FragmentC : FragmentEntryPointsBase() {

        override fun injectTopicMainFragment(fragment: TopicMainFragment) {
            // The factory ignores modelClass and always builds a new TopicsPagerViewModel cast to
            // T, so it may only be asked for that class. Because T is erased, the cast is
            // unchecked.
            fragment.viewModelFactory = object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = TopicsPagerViewModel(
                    TopicsPagerActionProcessor(analyticsModule, topicLocker, configRepository, topicRepository, userPrefs,
                        tacoSyncHelper, schedulers),
                    analyticsModule, schedulers
                ) as T
            }
        }

        override fun inject(fragment: TopicTeaserListFragment) {
            TopicTeaserListFragmentMembersInjector.injectAnalyticsModule(fragment, analyticsModule)
            TopicTeaserListFragmentMembersInjector.injectArticleRepository(fragment, articleRepository)
            TopicTeaserListFragmentMembersInjector.injectBookmarksRepository(fragment, bookmarksRepository)
            TopicTeaserListFragmentMembersInjector.injectCommentsLoader(fragment, commentsLoader)
            TopicTeaserListFragmentMembersInjector.injectDeviceConfig(fragment, deviceConfig)
            TopicTeaserListFragmentMembersInjector.injectFlavorConfig(fragment, flavorConfig)
            TopicTeaserListFragmentMembersInjector.injectImageRatioResolver(fragment, imageSizeSelector)
            TopicTeaserListFragmentMembersInjector.injectNetworkChecker(fragment, networkChecker)
            // A new registry from RegistryProvider for every fragment.
            TopicTeaserListFragmentMembersInjector.injectNewTeaserNotifierManager(fragment, RegistryProvider.provide())
            TopicTeaserListFragmentMembersInjector.injectRemoteConfig(fragment, remoteConfig)
            TopicTeaserListFragmentMembersInjector.injectSchedulerProvider(fragment, schedulers)
            TopicTeaserListFragmentMembersInjector.injectSsoRepository(fragment, authService)
            TopicTeaserListFragmentMembersInjector.injectTagTopicBuilder(fragment, tagTopicBuilder)
            TopicTeaserListFragmentMembersInjector.injectAdvertLoader(fragment, advertLoader())
            TopicTeaserListFragmentMembersInjector.injectTimeFormatter(fragment, timeFormatter)
            TopicTeaserListFragmentMembersInjector.injectTopicRepository(fragment, topicRepository)
        }

        override fun inject(fragment: com.solrodor.news.ui.article.fragment.ArticleDetailFragment) {
            // The ad config and content cache provider are made new for each fragment.
            ArticleFragmentMembersInjector.injectAdsConfig(fragment, ads.config.AdConfigFactory.createAdConfig(context))
            ArticleFragmentMembersInjector.injectAnalyticsModule(fragment, analyticsModule)
            ArticleFragmentMembersInjector.injectArticleRepository(fragment, articleRepository)
            ArticleFragmentMembersInjector.injectContentCacheProvider(fragment, di.AppModule.provideContentCacheProvider())
            ArticleFragmentMembersInjector.injectFlavorConfig(fragment, flavorConfig)
            ArticleFragmentMembersInjector.injectImageSizeSelector(fragment, imageSizeSelector)
            ArticleFragmentMembersInjector.injectNetworkChecker(fragment, networkChecker)
            ArticleFragmentMembersInjector.injectRemoteConfig(fragment, remoteConfig)
            // A fresh ArticleSaveJob, separate from the one inside workEnqueuer's worker, while
            // the job scheduler injected below is the shared workEnqueuer.
            ArticleFragmentMembersInjector.injectArticleSaveJob(fragment, articleSaveJob())
            ArticleFragmentMembersInjector.injectSchedulerProvider(fragment, schedulers)
            ArticleFragmentMembersInjector.injectScopesManager(fragment, scopesManager)
            ArticleFragmentMembersInjector.injectTagTopicBuilder(fragment, tagTopicBuilder)
            ArticleFragmentMembersInjector.injectTextSizeSource(fragment, textSizes)
            ArticleFragmentMembersInjector.injectJobScheduler(fragment, workEnqueuer)
        }

        override fun injectAuthorBioDialog(dialog: author.bio.AuthorBioDialog) {
            dialog.flavorConfig = flavorConfig
            // Dialogs get their fields set directly, and authService goes in under the name
            // ssoRepository.
            dialog.ssoRepository = authService
            dialog.configRepository = configRepository
            dialog.topicRepository = topicRepository
            dialog.schedulerProvider = schedulers
            dialog.authorRepository = authorRepository
            dialog.analyticsModule = analyticsModule
        }

        override fun injectAuthorsFollowDialog(dialog: author.bio.AuthorsFollowDialog) {
            dialog.flavorConfig = flavorConfig
            dialog.configRepository = configRepository
            dialog.topicRepository = topicRepository
            dialog.authorRepository = authorRepository
            dialog.schedulerProvider = schedulers
            dialog.analyticsModule = analyticsModule
            dialog.ssoRepository = authService
        }

        override fun injectBookmarksFragment(fragment: app.bookmarks.BookmarksFragment) {
            fragment.authService = authService
            fragment.flavorConfig = flavorConfig
            fragment.timeFormatter = timeFormatter
            fragment.remoteConfig = remoteConfig
            fragment.imageRatioResolver = imageSizeSelector
        }

        override fun injectMyAccountFragment(myAccountFragment: com.jaltevio.myaccount.ui.MyAccountFragment) {
            myAccountFragment.schedulerProvider = schedulers
            // requireActivity runs during injection, so the fragment must already be attached to
            // an activity here.
            myAccountFragment.navigation = app.settings.SettingsActionsModule().createSettingsActions(
                myAccountFragment.requireActivity(), authService, analyticsModule,
                CmpManagerProvider.createCmpManager(myAccountFragment.requireActivity()))
        }

        override fun injectRegisterEmailFragment(registerEmailFragment: com.jaltevio.sso.data.email.RegisterEmailFragment) {
            // config is the outer SsoConfig property, and it goes into the fragment's non-private
            // ssoConfig field.
            RegisterEmailFragmentMembersInjector.injectSsoConfig(registerEmailFragment, config)
        }

        override fun injectDiscoverFragment(fragment: com.jaltevio.discover.DiscoverFragment) {
            // Tab changes come from the hosting MainMirrorActivity. In any other host the stream
            // is Observable.never, which emits nothing and never completes.
            fragment.discoverConfig = com.jaltevio.discover.DiscoverConfig(
                com.solrodor.news.integration.discover.LoginDialogHandler(authService, sso.SsoEvent.SsoEventOrigin.LoginDialog, "LoginDialogFragment"),
                discoverRepository,
                app.di2.DiscoverModule.provideDiscoverAnalytics(analyticsModule),
                schedulers,
                { activity -> com.solrodor.news.integration.discover.DiscoverNavigator(activity) },
                (fragment.activity as? MainMirrorActivity)?.tabChanges() ?: io.reactivex.Observable.never(),
                true
            )
        }

        // The followed lists get their config; view models come through the default factory.
        override fun injectFollowedTagsFragment(fragment: discover.tags.FollowedTagsFragment) {
            // The only difference from the topics config is the second argument: true for followed
            // tags, false for followed topics.
            fragment.config = com.jaltevio.discover.FollowedConfig({ com.solrodor.news.integration.discover.DiscoverNavigator(it) }, true)
        }
        override fun injectFollowedTopicsFragment(fragment: followedtopics.FollowedTopicsFragment) {
            fragment.config = com.jaltevio.discover.FollowedConfig({ com.solrodor.news.integration.discover.DiscoverNavigator(it) }, false)
        }

        // Nothing is injected into this fragment.
        override fun injectPodcastsListFragment(fragment: app.media.item.PodcastsListFragment) {}

        /**
         * Fragment-scoped view model factories come from the same shared internalFactoryFactory as
         * activities.
         */
        override fun getHiltInternalFactoryFactory() = internalFactoryFactory()

        override fun viewWithFragmentComponentBuilder(): ViewWithFragmentComponentBuilder =
            object : ViewWithFragmentComponentBuilder {
                override fun view(view: View) = this
                override fun build(): ViewWithFragmentComponent = ViewWithFragmentC()
            }
    }

    private class ViewC : ViewEntryPointsBase()

    /**
     * Only carries the component type; nothing is injected into views inside fragments.
     */
    private class ViewWithFragmentC : ViewWithFragmentComponent, GeneratedComponent

    /**
     * Every input is dropped, so each ViewModelC returns the same outer map, and no
     * SavedStateHandle reaches the view models from here.
     */
    private inner class ViewModelCBuilder : ViewModelComponentBuilder {
        override fun savedStateHandle(handle: SavedStateHandle) = this
        override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle) = this
        override fun build(): ViewModelComponent = ViewModelC()
    }

    private inner class ViewModelC : ReceiverEntryPointsBase() {
        /**
         * Hilt's default factory looks up the requested class in this map and calls its Provider,
         * which builds a new view model each time.
         */
        override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> = viewModels
        /**
         * No view model here uses assisted creation.
         */
        override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
    }

    private val featureDiscoveryManager by lazy {
        // One store serves as both the feature providers' source and the manager's store.
        val images = featurediscovery.FeatureDiscoveryStore(context)
        featurediscovery.FeatureDiscoveryManager(featureproviders.FeatureProviders.create(images), images, theming.ThemedDrawables.Default())
    }

    /**
     * The constructor is internal, so callers go through builder().
     */
    class Builder internal constructor() {
        private var module: ApplicationContextModule? = null

        fun applicationContextModule(module: ApplicationContextModule) = apply { this.module = module }

        /**
         * build throws IllegalStateException with this message if applicationContextModule was
         * never called.
         */
        fun build(): DaggerAppComponent = DaggerAppComponent(checkNotNull(module) { "applicationContextModule is required" })
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
