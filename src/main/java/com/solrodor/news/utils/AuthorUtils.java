/*
 * Static helpers for authors: showing bio dialogs, syncing a follow change, joining names and
 * sending analytics. createAuthorSync runs two Completables in order. The first saves the author
 * and sets its follow flag. The second reads the base url, builds the author list url, wraps it in
 * an author Topic, saves that topic and applies the follow state. openAuthors shows either a
 * single-author dialog or a list dialog and then tracks the comma-joined author ids.
 */
package com.solrodor.news.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.author.AuthorRepository;

import database.Topic;

import com.jaltevio.model.Author;
import com.trinitymirror.remote.util.UrlBuilder;

import author.bio.AuthorBioDialog;
import author.bio.AuthorsFollowDialog;

import config.ConfigRepository;

import io.reactivex.Single;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import java.util.List;

import app.data.topics.TopicRepository;

import config.FlavorConfig;

import app.topics.TopicStore;

import analytics.AnalyticsModule;

public class AuthorUtils {

    public static void showAuthorDialog(Activity activity, Author author, boolean full) {
        // Throws ClassCastException for any Activity that is not an AppCompatActivity.
        FragmentActivity fragmentActivity = (AppCompatActivity) activity;
        DialogFragment authorBioDialog = AuthorBioDialog.newInstance(author, full);
        authorBioDialog.show(fragmentActivity.getSupportFragmentManager(), "authorDialog");
    }

    public static void showAuthorsListDialog(AppCompatActivity activity, List<Author> authors) {
        DialogFragment authorsFollowDialog = AuthorsFollowDialog.newInstance(authors);
        authorsFollowDialog.show(activity.getSupportFragmentManager(), "authorsListDialog");
    }

    public static Completable createAuthorSync(AuthorRepository authorRepository, FlavorConfig appConfig, ConfigRepository configRepository, TopicRepository topicRepository, Author author, boolean isFollowed) {
        Completable followSync = createAuthorFollowSync(authorRepository, author, isFollowed);
        Completable fetchSync = createAuthorFetchSync(appConfig, configRepository, topicRepository, author, isFollowed);
        // concatArray subscribes to fetchSync only after followSync completes, and an error in
        // followSync ends the chain before fetchSync runs.
        return Completable.concatArray(followSync, fetchSync);
    }

    private static Completable createAuthorFollowSync(AuthorRepository authorRepository, Author author, boolean isFollowed) {
        // andThen builds the setFollowed Completable now but subscribes to it only after
        // saveAuthor completes.
        return authorRepository.saveAuthor(author)
                .andThen(authorRepository.setFollowed(author.getId(), isFollowed));
    }

    private static Completable createAuthorFetchSync(FlavorConfig appConfig, ConfigRepository configRepository, TopicRepository topicRepository, Author author, boolean isFollowed) {
        return fetchAuthorPage(appConfig, configRepository, author)
                .flatMapCompletable(topic -> saveAuthorTopic(topicRepository, isFollowed, topic));
    }

    private static Single<Topic> fetchAuthorPage(FlavorConfig appConfig, ConfigRepository configRepository, Author author) {
        // Nothing runs until subscription. An exception from building the url or the topic inside
        // map becomes the Single's error and fails the whole sync.
        return configRepository.baseUrl()
                .map(baseUrl -> resolveAuthorUrl(appConfig, author, baseUrl))
                .map(url -> createAuthorTopic(author, url));
    }

    private static String resolveAuthorUrl(FlavorConfig appConfig, Author author, String baseUrl) throws Exception {
        return buildAuthorUrl(baseUrl, appConfig, author);
    }

    private static Topic createAuthorTopic(Author author, String url) throws Exception {
        // The topic starts with author.isFollowed(), but saveAuthorTopic then applies the explicit
        // isFollowed argument, so the argument is what ends up stored.
        return TopicStore.createAuthorTopic(author.getId(), author.getName(), url, author.isFollowed());
    }

    private static CompletableSource saveAuthorTopic(TopicRepository topicRepository, boolean isFollowed, Topic topic) throws Exception {
        // The topic is saved first, so the follow update afterwards targets an existing topic key.
        return Completable.concatArray(
                topicRepository.saveTopicAction(topic),
                topicRepository.updateTopicFollowCompletable(topic.key, isFollowed)
        );
    }

    private static String buildAuthorUrl(String authorListUrl, FlavorConfig appConfig, Author author) {
        // The version code is passed as a String. Argument order is base url, platform, version
        // and author id.
        return UrlBuilder.buildAuthorListUrl(
                authorListUrl,
                appConfig.getPlatform(),
                String.valueOf(appConfig.getVersionCode()),
                author.getId());
    }

    public static String joinAuthorNames(List<Author> authors) {
        // Runs synchronously on the calling thread because fromIterable does not switch threads.
        // Example: names "A" and "B" give "A, B", and an empty list gives "".
        return Observable.fromIterable(authors)
                .map(Author::getName)
                .toList()
                .map(authorNames -> joinAuthorNamesForDisplay(authorNames))
                .blockingGet();
    }

    private static String joinAuthorNamesForDisplay(List authors) throws Exception {
        return TextUtils.join(", ", authors);
    }

    public static void openAuthors(AppCompatActivity activity, List<Author> authors, AnalyticsModule analytics) {
        // A null or empty list returns without showing a dialog or tracking anything.
        if (authors == null || authors.isEmpty()) return;

        if (authors.size() == 1) {
            showAuthorDialog(activity, authors.get(0), true);
        } else {
            showAuthorsListDialog(activity, authors);
        }
        // Tracking runs after either dialog has been shown.
        trackAuthorIds(analytics, authors);
    }

    /**
     * Sends analytics only; the author's stored follow state is not changed here.
     */
    public static void updateAuthorFollow(AnalyticsModule analytics, String authorId, boolean following) {
        AnalyticsModule.Tracker tracker = analytics.getTracker();
        if (following) {
            tracker.trackFollow(authorId);
        } else {
            tracker.trackUnfollow(authorId);
        }
    }

    @SuppressLint("CheckResult")
    private static void trackAuthorIds(AnalyticsModule analytics, List<Author> authors) {
        // Ids are joined with "," and no space, unlike the names. Example: ids "7" and "9" are
        // tracked as "7,9".
        Observable.fromIterable(authors)
                .map(Author::getId)
                .toList()
                .map(authorIds -> joinAuthorIds(authorIds))
                .subscribe(authorIds -> trackFollowedAuthors(analytics, authorIds));
    }

    private static String joinAuthorIds(List authorIds) throws Exception {
        return TextUtils.join(",", authorIds);
    }

    private static void trackFollowedAuthors(AnalyticsModule analytics, String authorIds) throws Exception {
        AnalyticsModule.Tracker tracker = analytics.getTracker();
        tracker.trackFollowedAuthors(authorIds);
    }
}
