/*
 * Runs the main screen's startup and teardown for MainMirrorActivity and reacts to in-app update
 * events. initialize() tracks a refresh, applies the feature flag, and prepares the screen,
 * loading details when online. It then starts the update check and media controller, validates the
 * session to maybe show a sign-in notice, shows the tutorial once, and asks for consent if needed.
 * release() unhooks the update listener, destroys the media controller and disposes subscriptions.
 * A disposed CompositeDisposable disposes anything added later, so validation started after
 * release() would be cancelled at once.
 */
package com.solrodor.news.ui.topic.main.activity;

import android.view.View;

import analytics.AnalyticsModule;

import app.sso.login.AuthService;

import com.solrodor.news.utils.TacoSyncHelper;
import com.jaltevio.renfrewshirelive.R;

import config.ConfigRepository;
import config.FlavorConfig;
import network.NetworkChecker;

import consent.ConsentManager;

import media.ConnectedMediaBrowserController;
import media.MediaBrowserController;
import media.StubMediaBrowserController;

import prefs.UserPrefManager;

import schedulers.SchedulerProvider;

import app.data.topics.TopicRepository;

import updates.InAppUpdates;

public class MainMirrorPresenter implements InAppUpdates.UpdateListener {

    protected final MediaBrowserController player;
    protected final InAppUpdates updateManager;
    protected final NetworkChecker networkChecker;
    private final SchedulerProvider schedulerProvider;
    protected final AnalyticsModule tracker;
    /**
     * This collects the subscriptions made here so release() cancels them together.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables;
    private final AuthService authService;
    private final ConfigRepository configRepository;
    private final TopicRepository topicRepository;
    private final UserPrefManager tutorialStore;
    private final FlavorConfig featureFlags;
    private final ConsentManager consentManager;
    protected MainMirrorActivity activity;

    public MainMirrorPresenter(
        MainMirrorActivity activity,
        AnalyticsModule tracker,
        InAppUpdates updateManager,
        SchedulerProvider schedulerProvider,
        NetworkChecker networkChecker,
        AuthService authService,
        ConfigRepository configRepository,
        TopicRepository topicRepository,
        UserPrefManager tutorialStore,
        FlavorConfig featureFlags,
        TacoSyncHelper tacoSyncHelper,
        ConsentManager consentManager
    ) {
        this.activity = activity;
        this.tracker = tracker;
        this.updateManager = updateManager;
        this.schedulerProvider = schedulerProvider;
        this.networkChecker = networkChecker;
        this.authService = authService;
        this.configRepository = configRepository;
        this.topicRepository = topicRepository;
        this.tutorialStore = tutorialStore;
        this.featureFlags = featureFlags;
        this.consentManager = consentManager;
        disposables = new io.reactivex.disposables.CompositeDisposable();
        this.player = createPlayerHelper(activity);
    }

    private void addDisposable(io.reactivex.disposables.Disposable disposable) {
        disposables.add(disposable);
    }

    private void releaseUpdateManager() {
        // The presenter is unregistered as listener before the update manager is destroyed.
        updateManager.setListener(null);
        updateManager.destroy();
    }

    private MediaBrowserController createPlayerHelper(MainMirrorActivity activity) {
        // The controller is chosen once, at construction, so later changes to
        // usesConnectedPlayer() do not swap it.
        return activity.usesConnectedPlayer()
            ? new ConnectedMediaBrowserController(activity)
            : new StubMediaBrowserController();
    }

    private boolean isFeatureEnabled() {
        return featureFlags.isEnabled();
    }

    private void onSnackbarAction(View view) {
        // This is the snackbar button handler. The clicked View is ignored.
        updateManager.completeUpdate();
    }

    private void applyFeatureFlag() {
        activity.setFeatureEnabled(
            isFeatureEnabled()
        );
    }

    private void showInitialScreen() {
        activity.prepareInitialScreen();

        // The screen is always prepared, but details load only when the network checker reports a
        // connection.
        if (networkChecker.isConnected()) {
            activity.loadDetails();
        }
    }

    private void startUpdateCheck() {
        updateManager.checkForUpdate();
        updateManager.setListener(this);
    }

    /**
     * The tutorial shows at most once. The resource flag must be true and the store must not yet
     * record it. For example, flag true with isShown false shows it and then marks it, so the next
     * initialize() skips it. With the flag false nothing happens and the store stays unmarked.
     */
    private void showTutorialIfNeeded() {
        final boolean tutorialEnabled = activity.getResources().getBoolean(R.bool.user_tutorial_enabled);
        final boolean hasBeenShown = tutorialStore.isShown();

        if (tutorialEnabled && !hasBeenShown) {
            activity.showTutorial();
            tutorialStore.markShown();
        }
    }

    private void showPrompt() {
        authService.showSsoNotice(activity, activity.getSupportFragmentManager());
    }

    private void refreshTracking() {
        tracker.getMainTracker().trackRefresh();
    }

    /**
     * showPrompt runs only when validate() completes, on the main thread since it may show a
     * dialog. Errors go to the second handler and show no prompt.
     */
    void subscribeValidation() {
        addDisposable(
            authService
                .validate()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(
                    this::showPrompt,
                    logging.Logger::warn
                )
        );
    }

    public void initialize() {
        refreshTracking();
        applyFeatureFlag();
        showInitialScreen();
        startUpdateCheck();
        player.initialize();
        // This returns at once. The sign-in notice may appear only after the tutorial and consent
        // steps below.
        subscribeValidation();
        showTutorialIfNeeded();
        consentManager.showIfNeeded();
    }

    /**
     * The update manager goes first, then the player, then the pending subscriptions.
     */
    public void release() {
        releaseUpdateManager();
        player.destroy();
        disposables.dispose();
    }

    public void refreshTopics() {
        topicRepository.refresh(true);
    }

    void showDetails() {
        tracker.getDetailsTracker().trackShown();
    }

    //UpdateListener
    @Override
    public void onImmediateUpdateCancelled() {
        logging.Logger.debug("#onImmediateUpdateCancelled");
        // A declined immediate update ends the whole task, not just this activity, since
        // finishAndRemoveTask also removes it from recents.
        activity.finishAndRemoveTask();
    }

    @Override
    public void onFlexibleUpdateCancelled() {
        logging.Logger.debug("#onFlexibleUpdateCancelled");
    }

    @Override
    public void onDownloadCompleted() {
        logging.Logger.debug("#onDownloadCompleted");
        // The snackbar button calls onSnackbarAction, which completes the downloaded update.
        activity.showSnackbarWithAction(
            activity.getString(R.string.snackbar_download_completed_message),
            activity.getString(R.string.snackbar_download_completed_btn),
            this::onSnackbarAction
        );
    }

    @Override
    public void onProgressUpdate(long bytes, long totalBytesToDownload) {
        logging.Logger.debug("#onProgressUpdate: %s out of %s.", bytes, totalBytesToDownload);
    }

    //player stuff
    public void startPlayer() {
        // This forwards to whichever controller createPlayerHelper picked.
        player.start();
    }

    public void stopPlayer() {
        player.stop();
    }
}
