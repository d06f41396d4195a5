/*
 * Resolves a user id once per request and publishes it through userIdSubject. requestUserId runs
 * fetchUserIdSingle on the io scheduler, which first asks advertisingIdClient for the advertising
 * id. If that throws, it logs a warning and falls back to the stored install id, or to an
 * "r:"-prefixed id from fallbackIdSource when none is stored. Whichever id wins is written to
 * installIdStore, and onUserIdReady then emits it and completes the subject.
 */
package com.solrodor.news.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import ads.AdvertisingIdClient;

import io.reactivex.Single;
import io.reactivex.Observable;
import logging.Logger;

import core.DbUtils;
import schedulers.SchedulerProvider;

import prefs.UserPrefManager;

import reactive.ValueSubject;

public class AdvertisingIdHelper {

    private final AdvertisingIdClient advertisingIdClient;
    private final AdvertisingIdSource fallbackIdSource;
    private final UserPrefManager installIdStore;
    private final SchedulerProvider schedulers;
    /**
     * Shared by both getters; onUserIdReady emits the resolved id into it and then completes it.
     */
    private final ValueSubject<String> userIdSubject;

    public AdvertisingIdHelper(AdvertisingIdClient advertisingIdClient, AdvertisingIdSource fallbackIdSource, UserPrefManager installIdStore, SchedulerProvider schedulers) {
        this.advertisingIdClient = advertisingIdClient;
        this.fallbackIdSource = fallbackIdSource;
        this.installIdStore = installIdStore;
        this.schedulers = schedulers;
        this.userIdSubject = ValueSubject.create();
    }

    public Observable<String> getUserIdObservable() {
        return userIdSubject.hide();
    }

    public ValueSubject<String> getUserIdSubject() {
        return userIdSubject;
    }

    /**
     * The returned Disposable is dropped, hence the lint suppression. Advertising id failures
     * never reach the error consumer because onErrorReturn absorbs them, so userIdSubject::onError
     * only sees errors from the fallback or from saving.
     */
    @SuppressLint("CheckResult")
    public void requestUserId(Context context) {
        fetchUserIdSingle(context)
                .subscribeOn(schedulers.io())
                .subscribe(this::onUserIdReady, userIdSubject::onError);
    }

    private Single<String> fetchUserIdSingle(Context context) {
        // onErrorReturn sits before doOnSuccess, so saveUserId persists fallback ids as well as
        // advertising ids.
        return Single.fromCallable(() -> fetchAdvertisingId(context))
                .doOnSubscribe(disposable -> logSetup())
                .doOnError(e -> logAdvertisingIdError(e))
                .onErrorReturn(this::fallbackUserId)
                .doOnSuccess(this::saveUserId);
    }

    private void onUserIdReady(String userId) throws Exception {
        Logger.debug("AdvertisingIdHelper obtained userId: %s", userId);
        userIdSubject.onNext(userId);
        userIdSubject.onComplete();
    }

    private static void logSetup() throws Exception {
        Logger.debug("Setting up installation unique id...");
    }

    private static void logAdvertisingIdError(Throwable e) throws Exception {
        Logger.warn("Cannot get advertising id: %s", e.getMessage());
    }

    private String fallbackUserId(Throwable throwable) throws Exception {
        return resolveUserId(installIdStore);
    }

    private String fetchAdvertisingId(Context context) throws Exception {
        return advertisingIdClient.getAdvertisingId(context);
    }

    private void storeUserId(UserPrefManager installIdStore, String userId) {
        installIdStore.setInstallId(userId);
    }

    private void saveUserId(String userId) throws Exception {
        storeUserId(installIdStore, userId);
    }

    /**
     * Prefers an id already in the store, so once any id has been saved, a later failed fetch
     * returns it unchanged. Example: stored "abc" returns "abc"; with nothing stored and a source
     * value of "x1", the result is "r:x1".
     */
    private String resolveUserId(UserPrefManager installIdStore) {
        if (installIdStore.hasInstallId()) {
            return installIdStore.getInstallId();
        }

        String advertisingId = fallbackIdSource.getAdvertisingId();
        // The "r:" prefix sets these ids apart from ids returned by advertisingIdClient.
        return "r:" + advertisingId;
    }

    public interface AdvertisingIdSource {
        String getAdvertisingId();
    }

    /**
     * Fallback source used when nothing else is injected, backed by DbUtils.getUniqueId.
     */
    public static class DefaultAdvertisingIdSource implements AdvertisingIdSource {

        @Override
        public String getAdvertisingId() {
            return DbUtils.getUniqueId();
        }
    }
}
