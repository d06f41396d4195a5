/*
 * Starts the news app in two stages. onCreate blocks on a chain of deferred steps: core setup,
 * Chartbeat analytics init, SSO registration, and finally handing a cached startup chain to
 * setupRunner. That chain runs bootstrap config sync, service setup, the SSO user fetch, the
 * bookmark session subscription and content prefetch, and onCreate only logs its outcome on the
 * main thread. Steps share state through the ServiceLocator, so each registration must come before
 * the steps that read it. Podcast configuration waits for the startup task before it is built.
 */
package com.solrodor.news;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.support.v4.media.MediaMetadataCompat;
import android.text.TextUtils;

import analytics.AnalyticsModule;
import analytics.UserGroups;

import app.articles.ArticleRepository;

import app.formatting.TimeFormatter;

import articleview.TeaserSettings;

import app.sso.login.AuthService;

import bookmarks.BookmarksRepository;

import com.solrodor.library.AppBootstrap;
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity;
import com.solrodor.news.utils.AdvertisingIdHelper;
import com.solrodor.news.utils.AppUtils;
import com.solrodor.news.utils.AppVersion;
import com.solrodor.news.utils.DatabaseResetter;
import com.solrodor.news.utils.DomainChecker;
import com.solrodor.news.utils.PlaceholderDrawableProvider;
import com.solrodor.news.utils.PlaybackHelper;
import com.jaltevio.notifications.AirshipChannelProvider;
import com.jaltevio.notifications.NotificationController;
import com.jaltevio.notifications.Notifications;
import com.jaltevio.podcasts.ui.player.fullscreen.PodcastPlayerActivity;
import com.jaltevio.renfrewshirelive.R;
import com.trinitymirror.remote.util.UrlBuilder;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

import java.lang.Void;

import config.FlavorConfig;

import schedulers.DefaultSchedulers;
import result.ResultOptional;
import schedulers.SchedulerProvider;

import deeplink.DeepLinkRouter;

import app.functions.BlockFunction;

import id.RemoteConfig;

import io.reactivex.Observable;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lifecycle.ActivityLifecycleTracker;

import locator.ServiceLocator;

import logging.Logger;

import logtrees.DebugLogTree;
import logtrees.ReleaseLogTree;

import playlist.PlaylistSource;

import podcastdata.PodcastDataSource;

import podcasts.Podcasts;
import podcasts.PodcastsConfig;

import podcastsetup.MetadataMapper;
import podcastsetup.PodcastAnalyticsTracker;
import podcastsetup.PodcastDatabaseSource;
import podcastsetup.PodcastSetupHelper;

import prefs.UserPrefManager;

import pushsetup.NotificationEventObserver;
import pushsetup.NotificationSetup;

import resources.Drawables;

import session.BookmarkSyncObserver;

import app.shortcuts.TopicShortcutProvider;

import app.sso.SsoResult;

import suppliers.ValueProvider;

import sync.ContentPrefetcher;

import theme.ThemeHelper;
import theme.ThemeStorage;

import app.data.topics.TopicRepository;

import bundle.ValueSource;

import tracks.Track;
import tracks.TrackSource;

import model.UserInfo;

public class MirrorApp extends BaseApplication {

    AuthService authService;

    AnalyticsModule analytics;

    AdvertisingIdHelper advertisingIdHelper;

    NotificationController notificationController;

    TimeFormatter timeFormatter;

    SchedulerProvider schedulerProvider;

    BookmarksRepository bookmarksRepository;

    FlavorConfig flavorConfig;

    /**
     * Receives the cached startup chain in runStartup. getStartupTask returns its setup()
     * Completable, which podcast setup and onCreate wait on.
     */
    AsyncSetup setupRunner;

    TopicRepository topicRepository;

    ArticleRepository articleRepository;

    PlaceholderDrawableProvider placeholderDrawableProvider;

    RemoteConfig connectivity;

    /**
     * Only works after createPodcastsConfig has registered the MetadataMapper.
     */
    private MetadataMapper getMetadataService() {
        return serviceLocator.get(MetadataMapper.class);
    }

    /**
     * Created at the start of onCreate, before any setup step. Every register and get in this
     * class goes through it.
     */
    protected ServiceLocator serviceLocator;

    private io.reactivex.Completable chartbeatSetup() {
        // The config is built only when this is subscribed, so createChartbeatConfig runs after
        // core setup has requested the advertising id.
        return io.reactivex.Single.fromCallable(this::createChartbeatConfig).flatMapCompletable(analytics::initialize);
    }

    private MediaMetadataCompat toMetadata(Track item) throws Exception {
        return getMetadataService().toMetadata(item);
    }

    /**
     * Blocks the calling thread until the queue's tracks stream completes. Each emitted list is
     * flattened, every track is mapped to MediaMetadataCompat, and the result is returned as a
     * list iterator.
     */
    private Iterator metadataIterator() {
        return ((List) Podcasts.get().queue().tracks()
            .flatMap(Observable::fromIterable)
            .map(this::toMetadata)
            .toList()
            .blockingGet()).listIterator();
    }

    /**
     * Always returns null. The Void return type exists only to fit BlockFunction.
     */
    private static Void initLegacyUtils(Context context) {
        AppUtils.initialize(context);
        return null;
    }

    private static void logSyncComplete() throws Exception {
        Logger.debug("MirrorApp sync setup complete");
    }

    private void setupCore() throws Exception {
        setupLogging();

        // Registered before DatabaseResetter is created with the same instance.
        UserPrefManager pref = new UserPrefManager(this);
        serviceLocator.register(UserPrefManager.class, pref);
        DatabaseResetter resetter = DatabaseResetter.create(this, pref);
        resetter.resetDatabaseIfNeeded();

        // Must run before AppBootstrap is built below, because its remote service setup reads the
        // base URL.
        configureBaseUrl();

        serviceLocator.register(FlavorConfig.class, flavorConfig);
        serviceLocator.register(AnalyticsModule.class, analytics);
        serviceLocator.register(TimeFormatter.class, timeFormatter);
        // Starts the advertising id request here. createChartbeatConfig later blocks on the first
        // id emitted.
        advertisingIdHelper.requestUserId(getApplicationContext());
        initNotifications();
        serviceLocator.register(PlaceholderDrawableProvider.class, placeholderDrawableProvider);
        serviceLocator.register(DomainChecker.class, new DomainChecker(getString(R.string.express_domain)));
        setupPodcasts();
        // Built last. Its constructor registers the ActivityLifecycleTracker that
        // registerLifecycle reads, and runStartup relies on this field.
        bootstrap = new AppBootstrap(this, serviceLocator, isDebugBuild());
    }

    private void setupServices() throws Exception {
        // Runs inside the startup chain after bootstrap init. registerLifecycle needs the tracker
        // that AppBootstrap registered.
        registerLifecycle();
        initTwitter();
        registerPlaybackHelper();
        configureTeasers();
        setupShortcuts();
    }

    private void awaitStartup() throws Exception {
        // Blocks the subscribing thread until the shared startup task finishes.
        getStartupTask().blockingAwait();
    }

    private static void logConfigCreating(io.reactivex.disposables.Disposable disposable) throws Exception {
        Logger.debug("Creating PodcastsConfig...");
    }

    private static void logConfigCreated(PodcastsConfig config) throws Exception {
        Logger.debug("PodcastsConfig created.");
    }

    private void subscribeToSession() throws Exception {
        BookmarkSyncObserver subscriber = new BookmarkSyncObserver(bookmarksRepository, getMainScheduler());
        // Every user info event goes to a bookmark sync observer that uses the main scheduler.
        authService.getUserInfoEvents().subscribe(subscriber);
    }

    private void fetchSsoUser(AuthService auth) throws Exception {
        // Gives up after 2 seconds. A timeout or any other error is only logged, while a result
        // updates the Chartbeat user.
        auth.getUserInfo()
            .timeout(2L, TimeUnit.SECONDS)
            .subscribeOn(getMainScheduler())
            .subscribe(this::updateChartbeatUser, Logger::error);
    }

    private void logSetupError(Throwable throwable) {
        Logger.error(throwable, "MirrorApp setup error");
    }

    private void logFullSetupComplete() {
        Logger.debug("MirrorApp full setup complete.");
    }

    /**
     * For example, this yields "availMem=524288000, totalMemory=2147483648, lowMemory=false".
     */
    public static String describeMemory(Context context) {
        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo(context);
        return String.format(
            "availMem=%s, totalMemory=%s, lowMemory=%s",
            memoryInfo.availMem,
            memoryInfo.totalMem,
            memoryInfo.lowMemory);
    }

    private io.reactivex.CompletableSource createNetworkSetup() {
        // The prefetcher is built and prefetch is called when runStartup assembles the chain, not
        // when this step runs.
        return io.reactivex.Completable.concatArray(new ContentPrefetcher(getApplicationContext(), articleRepository, flavorConfig).prefetch());
    }

    private void configureBaseUrl() {
        String baseUrl = TextUtils.isEmpty("") ? getString(R.string.base_url) : "";
        UrlBuilder.setBaseUrl(baseUrl);
    }

    private io.reactivex.Completable createSsoSetup() {
        return io.reactivex.Completable.fromAction(this::registerSso);
    }

    private void registerSso() {
        serviceLocator.register(AuthService.class, authService);
        Logger.debug("SSO setup complete.");
    }

    private void setupShortcuts() {
        TopicShortcutProvider shortcutProvider = new TopicShortcutProvider(this, topicRepository);
        DeepLinkRouter deepLinkRouter = new DeepLinkRouter(this, shortcutProvider, schedulerProvider);
        deepLinkRouter.init();
        deepLinkRouter.updateShortcuts();
    }

    private void runStartup() {
        // Runs the steps one after another and stops at the first error. The arguments are
        // evaluated now, so createUserSetup looks up AuthService at this point, which requires
        // createSsoSetup to have run.
        io.reactivex.Completable startup = io.reactivex.Completable.concatArray(
            bootstrap.createInitCompletable(),
            createServicesSetup(),
            createUserSetup(),
            createMainSetup(),
            createNetworkSetup()
        );
        // cache makes the chain run once and replays its result to every later subscriber.
        setupRunner.start(startup.cache());
    }
    private io.reactivex.Completable createCoreSetup() {
        return io.reactivex.Completable.fromAction(this::setupCore);
    }

    /**
     * Assigned at the end of setupCore. runStartup depends on it being set.
     */
    private AppBootstrap bootstrap;

    private void registerPlaybackHelper() {
        PlaybackHelper playbackHelper = new PlaybackHelper(this);
        serviceLocator.register(PlaybackHelper.class, playbackHelper);
    }

    private io.reactivex.Completable createServicesSetup() {
        return io.reactivex.Completable.fromAction(this::setupServices);
    }

    private void registerLifecycle() {
        registerActivityLifecycleCallbacks(serviceLocator.get(ActivityLifecycleTracker.class));
    }

    private void setupLogging() {
        // Installed first in setupCore, so every later step logs through the chosen tree.
        Logger.install(isDebugBuild() ? new DebugLogTree(this) : new ReleaseLogTree());
    }

    private void setupPodcasts() {
        // Nothing runs until Podcasts subscribes. It then waits for the startup task and builds
        // the config, and cache hands that same config to every subscriber.
        io.reactivex.Single ready = io.reactivex.Completable.fromAction(this::awaitStartup).andThen(io.reactivex.Single.fromCallable(this::createPodcastsConfig).doOnSubscribe(MirrorApp::logConfigCreating).doOnSuccess(MirrorApp::logConfigCreated)).cache();
        Podcasts.init(getApplicationContext(), flavorConfig.podcastsEndpoint(), ready);
    }
    private io.reactivex.Completable createMainSetup() {
        return io.reactivex.Completable.fromAction(this::subscribeToSession);
    }

    public io.reactivex.Completable getStartupTask() {
        return setupRunner.setup();
    }

    protected io.reactivex.Scheduler getMainScheduler() {
        return schedulerProvider.mainThread();
    }

    private void enableStrictMode() {
        // The thread policy covers the calling thread, which is the main thread when called from
        // onCreate. Violations are only logged.
        if (isDebugBuild()) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .detectLeakedClosableObjects()
                .detectActivityLeaks()
                .penaltyLog()
                .build());
        }
    }

    private void configureTeasers() {
        // Reads the remote config flag enable_tap_tag_teasers at the moment this step runs,
        // alongside the tablet flag and the app logo.
        TeaserSettings.Options config = new TeaserSettings.Options(getResources().getBoolean(R.bool.is_tablet), Drawables.get(this, R.drawable.ic_app_logo), connectivity.getBoolean("enable_tap_tag_teasers"));
        TeaserSettings.configure(config);
    }

    private void applyStoredTheme() {
        ThemeStorage storage = new ThemeStorage(this);
        ThemeHelper.applyTheme(storage.getThemePref());
    }

    /**
     * With no user in the result, id, name and group are all sent as empty strings.
     */
    private void updateChartbeatUser(SsoResult<UserInfo> result) {
        UserInfo user = result.getValue();
        String userId = user == null ? "" : user.getId();
        String userName = user == null ? "" : user.getName();
        String userGroup = user == null ? "" : UserGroups.groupOf(user);
        analytics.chartbeat().setUser(userId, userName, userGroup);
    }

    private AnalyticsModule.Config createChartbeatConfig() {
        String chartbeatId = getString(R.string.chartbeat_account_id);
        String chartbeatDomain = getChartbeatDomain();
        // Building this blocks until the advertising id helper emits its first id.
        return new AnalyticsModule.Config(
            flavorConfig.siteName(),
            flavorConfig.siteId(),
            flavorConfig.siteCode(),
            chartbeatId,
            chartbeatDomain,
            advertisingIdHelper.getUserIdObservable().blockingFirst(),
            flavorConfig.flavorName(),
            flavorConfig.getPlatform(),
            flavorConfig.appStore(),
            getString(R.string.main_app_domain),
            AppVersion.getAppVersionName(),
            flavorConfig.publisher(),
            getResources().getBoolean(R.bool.comscore_enabled),
            getResources().getBoolean(R.bool.dotmetrics_enabled),
            createUserInfo()
        );
    }

    private io.reactivex.Completable createAppSetup() {
        // Every step is deferred until subscription, so they run strictly in order: core setup,
        // Chartbeat init, SSO registration, then runStartup.
        return io.reactivex.Completable.concatArray(
            createCoreSetup(),
            chartbeatSetup(),
            createSsoSetup(),
            io.reactivex.Completable.fromAction(this::runStartup));
    }

    private ValueSource createUserInfo() {
        // Looks AuthService up on each call rather than at creation. AuthService is registered by
        // the SSO step, which runs after Chartbeat init.
        return new ValueSource() {

            @Override
            public boolean isEnabled() {
                return serviceLocator.get(AuthService.class).isLoggedIn();
            }

            @Override
            public ValueProvider<String> getValue() {
                return this::getUserId;
            }

            private String getUserId() {
                AuthService authService = serviceLocator.get(AuthService.class);
                // Uses only the subject's current value. With no value or an empty optional, the
                // id is an empty string.
                ResultOptional<UserInfo> res = authService.getUserInfoSubject().getValue();
                if (res != null && res.isPresent()) {
                    UserInfo userInfo = res.get();
                    return userInfo.getId();
                }

                return "";
            }

        };
    }

    private PlaylistSource createMetadataProvider() {
        return this::metadataIterator;
    }

    private PodcastsConfig createPodcastsConfig() {
        TrackSource trackSource = new TrackSource(this);
        DefaultSchedulers schedulers = new DefaultSchedulers();
        MetadataMapper.Default metadataMapper = new MetadataMapper.Default(this, trackSource, schedulers);
        // Registered here, so getMetadataService and metadataIterator only work once this config
        // exists.
        serviceLocator.register(MetadataMapper.class, metadataMapper);
        PodcastDatabaseSource databaseSource = new PodcastDatabaseSource(topicRepository, articleRepository, metadataMapper);
        serviceLocator.register(PodcastDataSource.class, databaseSource);
        PodcastAnalyticsTracker analyticsTracker = new PodcastAnalyticsTracker(analytics);
        PodcastSetupHelper setupHelper = new PodcastSetupHelper(getBackgroundScheduler());
        setupHelper.prepare();
        BlockFunction<Context, Void> initializer = MirrorApp::initLegacyUtils;
        // On API 21 (Lollipop) and later the notification icon is ic_pod_notification; older
        // versions use notification_status_bar.
        return new PodcastsConfig(
            PodcastPlayerActivity.class,
            MainMirrorActivity.class,
            createMetadataProvider(),
            analyticsTracker,
            setupHelper.getPlaybackHandler(),
            databaseSource,
            metadataMapper,
            Drawables.get(this, R.drawable.ic_app_logo),
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.ic_pod_notification : R.drawable.notification_status_bar,
            getResources().getDrawable(R.drawable.arrow_back),
            initializer,
            schedulerProvider);
    }

    public static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    private String getChartbeatDomain() {
        String chartbeatDomain = getString(R.string.chartbeat_domain);
        if (chartbeatDomain.isEmpty()) {
            // fallback to the domain
            return getString(R.string.main_app_domain).replace("www.", "");
        }
        return chartbeatDomain;
    }
    /**
     * Returns true in every case. In debug builds it also turns on StrictMode before setup starts.
     */
    protected boolean shouldContinueStart() {
        if (isDebugBuild()) {
            enableStrictMode();
        }
        return true;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // super must run first so that this object has a base context for ThemeStorage. The theme
        // is applied before onCreate.
        super.attachBaseContext(base);
        applyStoredTheme();
    }

    protected void initTwitter() {
        Logger.debug("Initialising Twitter...");

        TwitterAuthConfig config = new TwitterAuthProvider(this).getRandomAuthConfig();
        Twitter.initialize(new TwitterConfig.Builder(this)
            .twitterAuthConfig(config)
            .debug(isDebugBuild())
            .build());
    }

    protected void initNotifications() {
        // Configures Notifications before subscribing to its events, registers the controller and
        // the Airship channel provider, then initialises the controller.
        Notifications.configure(NotificationSetup.create(this));

        Notifications.events.subscribe(
        new NotificationEventObserver(
                notificationController,
                analytics,
                getBackgroundScheduler(),
                getMainScheduler()
            )
        );
        serviceLocator.register(NotificationController.class, notificationController);
        serviceLocator.register(AirshipChannelProvider.class, new AirshipChannelProvider(this));
        notificationController.init(this);
    }

    protected io.reactivex.Completable createUserSetup() {
        // AuthService is looked up when this method is called, not when the Completable runs.
        AuthService auth = serviceLocator.get(AuthService.class);
        return io.reactivex.Completable.fromAction(() -> fetchSsoUser(auth));
    }

    protected io.reactivex.Scheduler getBackgroundScheduler() {
        return schedulerProvider.io();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onCreate() {
        super.onCreate();

        if (!shouldContinueStart()) {
            return;
        }

        serviceLocator = new ServiceLocator();

        // Blocks the main thread until core, Chartbeat and SSO setup finish and the startup chain
        // has been handed off. The rest of startup completes asynchronously and is only logged.
        createAppSetup().doOnComplete(MirrorApp::logSyncComplete).blockingAwait();
        getStartupTask()
            .observeOn(getMainScheduler())
            .subscribe(this::logFullSetupComplete, this::logSetupError);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.debug("#onLowMemory(callback): %s", describeMemory(this));
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Logs the trim level together with a memory snapshot.
        Logger.debug("#onTrimMemory(%s): %s", level, describeMemory(this));
    }

    protected boolean isDebugBuild() {
        // Returns false in this class. Every debug-only branch here depends on it.
        return false;
    }
}
