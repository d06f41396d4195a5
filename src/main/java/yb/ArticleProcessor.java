/*
 * Decides whether a fetched article is stored, and writes it to the local tables. runSync
 * validates the response's id, type, podcast setting and dates. It then either keeps an unchanged
 * stored copy when the request's checksum matches, or inserts the article row, its lead media and
 * the raw response and enqueues ArticleContentWorker. All state for one article travels in an
 * ArticleSyncRequest: database, topic key, task id, the per-topic entry lists (which the unchanged
 * path edits in place) and the stored checksums. Sync errors are logged and dropped, so one bad
 * article does not fail its caller.
 */
package yb;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import com.jaltevio.news.data.jobs.ArticleContentWorker;
import com.jaltevio.news.data.jobs.WorkEnqueuer;
import com.trinitymirror.remote.model.ArticleMetadata;
import com.trinitymirror.remote.model.ArticleResponse;
import com.trinitymirror.remote.model.content.ArticleContent;
import com.trinitymirror.remote.model.content.ContentGallery;
import com.trinitymirror.remote.model.content.ContentImage;
import com.trinitymirror.remote.model.content.ContentPodcast;
import com.trinitymirror.remote.model.content.ContentVideo;
import com.trinitymirror.remote.model.content.LeadMediaContent;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import config.FlavorConfig;

import db.ArticleResponseStore;

import app.entity.ContentEntity;

import logging.Logger;

import app.content.map.ContentConverter;

import app.article.ArticleStore;

import data.ArticleSource;

import app.topics.ArticleEntry;
import app.topics.ArticleInsertResult;
import app.topics.ContentDao;
import app.topics.GalleryDao;
import app.topics.IncludedDao;

import util.ListUtils;

public class ArticleProcessor {
    private final ArticleStore articleStore;
    private final ContentDao contentStore;
    private final GalleryDao galleryStore;
    private final IncludedDao includedStore;
    private final ContentConverter contentMapper;
    private final WorkEnqueuer workEnqueuer;
    private final ArticleResponseStore articleRecordStore;
    private final FlavorConfig appConfig;

    public ArticleProcessor(ArticleStore articleStore,
                            ContentDao contentStore,
                            GalleryDao galleryStore,
                            IncludedDao includedStore,
                            ContentConverter contentMapper,
                            WorkEnqueuer workEnqueuer,
                            ArticleResponseStore articleRecordStore,
                            FlavorConfig appConfig) {
        this.articleStore = articleStore;
        this.contentStore = contentStore;
        this.galleryStore = galleryStore;
        this.includedStore = includedStore;
        this.contentMapper = contentMapper;
        this.workEnqueuer = workEnqueuer;
        this.articleRecordStore = articleRecordStore;
        this.appConfig = appConfig;
    }

    private static boolean matchesId(String articleId, ArticleEntry entry) throws Exception {
        return articleId.equals(entry.getArticleId());
    }

    public Completable runSync(ArticleSyncRequest request) {
        // Neither passesValidation nor syncWithErrorHandling reads the emitted value; the single
        // emission lets the filter decide whether the sync runs. When validation fails, nothing is
        // emitted and the Completable just completes. An exception thrown by validateArticle is
        // not caught here and fails the Completable, unlike errors from the sync itself.
        return io.reactivex.Observable.just(Integer.MIN_VALUE)
                .filter(seed -> passesValidation(request, seed))
                .flatMapCompletable(seed -> syncWithErrorHandling(request, seed));
    }

    private boolean passesValidation(ArticleSyncRequest request, Integer seed) throws Exception {
        return validateArticle(request);
    }

    private CompletableSource syncWithErrorHandling(ArticleSyncRequest request, Integer seed) throws Exception {
        return syncAndReport(request);
    }

    private ArticleEntry findExistingEntry(String mappedId, ArticleSyncRequest request) throws Exception {
        return findOrCreateEntry(mappedId, request);
    }

    private CompletableSource saveFetchedEntry(ArticleSyncRequest request, ArticleEntry entry) throws Exception {
        return deferSaveContent(request, entry);
    }

    private Completable deferSaveContent(ArticleSyncRequest request, ArticleEntry entry) {
        return Completable.fromAction(() -> saveArticleContent(request, entry));
    }

    /**
     * Read and bookmark flags are copied from the matching entry so a re-sync keeps them; a new
     * entry gives false for both. The response is saved under the article row's prefixed id, the
     * key that ArticleSaveJob uses with exists and load. That save happens before the worker is
     * enqueued.
     */
    private void saveArticleContent(ArticleSyncRequest syncRequest, ArticleEntry articleEntry) throws Exception {
        // Map remote model, articleResponse, to table model.
        ArticleMetadata articleMetadata = syncRequest.response.getData();
        ArticleInsertResult articleRef = articleStore.insertArticle(
                syncRequest.database,
                articleMetadata,
                syncRequest.topicKey,
                syncRequest.taskId,
                articleEntry.isRead(),
                articleEntry.isBookmarked());
        LeadMediaContent leadMediaContent = articleMetadata.getAttributes().getLeadMedia();
        saveLeadMedia(syncRequest, articleEntry.getArticleId(), articleRef, leadMediaContent);

        articleRecordStore.save(syncRequest.database, syncRequest.response, articleRef.getPrefixedId());
        workEnqueuer.enqueue(ArticleContentWorker.createWorkRequest(syncRequest.topicKey, articleEntry.getArticleId(), articleRef, true));
    }

    /**
     * The lead media of an article row synced from a topic list, whose response is fetched only when its
     * body is first asked for. A lead media stored for the row before is replaced.
     */
    public void saveLeadMedia(SQLiteDatabase database, String topicKey, String articleId, long rowId, ArticleResponse response) {
        // rowId is both the row whose lead media is deleted and the id given to the new lead
        // media's converter input, so the delete and the insert address the same row.
        contentStore.deleteLeadMedia(database, String.valueOf(rowId));
        // The private overload reads only the database and topic key of this request; the entries
        // are empty, and there is no source name or checksum.
        saveLeadMedia(ArticleSyncRequest.create(database, topicKey, response, Collections.emptyMap(), null), articleId,
                new ArticleInsertResult(rowId, "ARTICLE_"), response.getData().getAttributes().getLeadMedia());
    }

    private void saveLeadMedia(ArticleSyncRequest syncRequest,
                               String parentId,
                               ArticleInsertResult articleRef,
                               ArticleContent articleContent) {
        // Some articles don't have a lead media
        if (articleContent == null) {
            return;
        }
        // Lead media get position -1, while body items saved by ArticleSaveJob are numbered from
        // 0.
        ContentConverter.ConverterInput input = new ContentConverter.ConverterInput(
                syncRequest.topicKey,
                parentId,
                String.valueOf(articleRef.id),
                -1);
        // Only images, videos, galleries and podcasts are stored. A lead media of any other
        // content type is passed over without a row or a log.
        if (articleContent instanceof ContentImage) {
            ContentEntity record = contentMapper.mapImage(input, (ContentImage) articleContent);
            contentStore.insert(syncRequest.database, record);
        } else if (articleContent instanceof ContentVideo) {
            ContentEntity record = contentMapper.mapVideo(input, (ContentVideo) articleContent);
            contentStore.insert(syncRequest.database, record);
        } else if (articleContent instanceof ContentGallery) {
            // A gallery needs three writes in order: the content row, then a gallery row linked to
            // the returned content reference, then its included items linked to the gallery
            // reference.
            ContentGallery gallery = (ContentGallery) articleContent;
            ContentEntity record = contentMapper.mapGallery(input, gallery);
            ArticleInsertResult contentRef = contentStore.insert(syncRequest.database, record);
            ArticleInsertResult galleryRef = galleryStore.insertGallery(syncRequest.database, gallery, contentRef, -1);
            includedStore.insertIncluded(gallery.getIncluded(), galleryRef);
        } else if (articleContent instanceof ContentPodcast) {
            ContentEntity record = contentMapper.mapPodcast(input, (ContentPodcast) articleContent);
            contentStore.insert(syncRequest.database, record);
        }
    }

    private Completable syncAndReport(final ArticleSyncRequest syncRequest) {
        // doOnError must come before onErrorComplete to see the error. After logging, the failure
        // becomes a normal completion, so ArticleLoader goes on to read the store.
        return syncArticle(syncRequest)
                .doOnError(error -> logSyncError(syncRequest, error))
                .onErrorComplete();
    }

    private Completable syncArticle(ArticleSyncRequest syncRequest) {
        // The branch is chosen when the Completable is built, not at subscription, so the checksum
        // map is read once here.
        String articleId = String.valueOf(syncRequest.response.getData().getId());
        if (hasSameChecksum(syncRequest, articleId)) {
            return deferUpdateArticle(articleId, syncRequest);
        } else {
            return fetchArticleContent(articleId, syncRequest);
        }
    }

    private Completable deferUpdateArticle(String articleId, ArticleSyncRequest syncRequest) {
        return Completable.fromAction(() -> clearPreviousArticle(syncRequest, articleId));
    }

    /**
     * The stored copy is unchanged, so it is kept: its position in the list becomes the task id.
     * Then the matching entry is dropped from the request's list so this request no longer sees it.
     */
    private void clearPreviousArticle(ArticleSyncRequest request, String articleId) throws Exception {
        articleStore.setOrder(request.database, articleId, request.topicKey, request.taskId);
        // Remove the entry from the in-memory list.
        List<ArticleEntry> articleEntries = request.entriesById.get(request.topicKey);
        removeEntry(articleEntries, articleId, request.topicKey);
    }

    private void logSyncError(ArticleSyncRequest syncRequest, Throwable error) throws Exception {
        logSyncFailure(syncRequest, error);
    }

    private void logSyncFailure(ArticleSyncRequest syncRequest, Throwable error) {
        Logger.error(error, "[%s][%s]: ArticleId=%s",
                syncRequest.topicKey,
                syncRequest.taskId,
                String.valueOf(syncRequest.response.getData().getId()));
    }

    private Completable fetchArticleContent(String articleId, ArticleSyncRequest syncRequest) {
        // The entry lookup runs at subscription time inside the Single, so an exception from it
        // reaches syncAndReport as an error.
        return Single.fromCallable(() -> findExistingEntry(articleId, syncRequest))
                .flatMapCompletable(entry -> saveFetchedEntry(syncRequest, entry));
    }

    /**
     * Removes at most one entry: the first whose article id and parent id both match, so any
     * further duplicates stay. A topic with no list in the map is skipped. The list must support
     * Iterator.remove.
     */
    private void removeEntry(List<ArticleEntry> articleEntries, String articleId, String parentId) {
        if (articleEntries == null) {
            return;
        }
        Iterator<ArticleEntry> iterator = articleEntries.iterator();
        while (iterator.hasNext()) {
            ArticleEntry entry = iterator.next();
            if (entry.getArticleId().equals(articleId)
                    && entry.getParentId().equals(parentId)) {
                iterator.remove();
                break;
            }
        }
    }

    private boolean validateArticle(ArticleSyncRequest syncRequest) throws IOException {
        String topicKey = syncRequest.topicKey;
        String sourceName = syncRequest.sourceName;
        ArticleResponse articleResponse = syncRequest.response;
        ArticleMetadata articleMetadata = articleResponse.getData();
        // Example: an id of 0, or a null or empty type, fails here. The logged event also carries
        // the number of included items, which is 0 when that list is null.
        if (articleMetadata.getId() <= 0 || TextUtils.isEmpty(articleMetadata.getType())) {
            Logger.debug(new ArticleSkipEvent(
                    topicKey,
                    sourceName,
                    articleMetadata.getId(),
                    articleMetadata.getType(),
                    articleResponse.getIncluded() == null ? 0 : articleResponse.getIncluded().size()));
            return false;
        }

        // Only supported article types are processed.
        String articleType = articleMetadata.getType();
        // isSupportedType ignores case, but the podcast check below uses equals, so with podcasts
        // disabled only the exact type "podcast" is dropped here.
        if (!isSupportedType(articleType)) {
            Logger.debug(new InvalidTypeEvent(
                    topicKey,
                    sourceName,
                    articleMetadata.getId(),
                    articleType));
            return false;
        } else if (!isPodcastEnabled() && articleType.equals("podcast")) {
            Logger.info("Podcasts disabled, ignoring article: %s", articleMetadata.getId());
            return false;
        }

        // Every one of these dates must be present.
        String[] publishedDates = new String[]{
                articleMetadata.getAttributes().getLastModifiedDate(),
                articleMetadata.getAttributes().getPublishedDate(),
                articleMetadata.getAttributes().getCreatedDate()
        };
        String[] dateFields = {"lastModifiedDate", "publishedDate", "createdDate"};
        // Dates are checked in the order lastModifiedDate, publishedDate, createdDate; only the
        // first empty one is logged before the article is rejected.
        for (int i = 0; i < publishedDates.length; i++) {
            if (!TextUtils.isEmpty(publishedDates[i])) {
                continue;
            }
            Logger.debug(new MissingFieldEvent(topicKey, sourceName, articleMetadata.getId(), dateFields[i]));
            return false;
        }
        return true;
    }

    /**
     * Counts entries flagged read and entries flagged bookmarked in the given list. More than one
     * of either is only logged, as a debug message wrapping an IllegalStateException that is never
     * thrown. Example: two entries for the same article both marked read give cmsCount 2 and a log
     * line.
     */
    private void checkConsistentFlags(List<ArticleEntry> articleEntries) {
        long cmsCount = ListUtils.count(articleEntries, ArticleEntry::isRead);
        long uiCount = ListUtils.count(articleEntries, ArticleEntry::isBookmarked);
        if (cmsCount > 1 || uiCount > 1) {
            Logger.debug(new IllegalStateException("Inconsistent flags: " + articleEntries));
        }
    }

    /**
     * The entries come from every topic list in the request, not only the request's topic. When
     * several match, the first in the map's iteration order wins and supplies the flags. A new
     * entry has a null first argument, the request's topic key as its parent, and both flags
     * false.
     */
    private ArticleEntry findOrCreateEntry(String articleId, ArticleSyncRequest syncRequest) {
        List<ArticleEntry> articleEntries = listEntriesById(articleId, syncRequest.entriesById);
        checkConsistentFlags(articleEntries);
        // No stored entry yet for this id: start a new one.
        if (articleEntries.isEmpty()) {
            return new ArticleEntry(null, syncRequest.topicKey, articleId, false, false);
        }
        return articleEntries.get(0);
    }

    private List<ArticleEntry> listEntriesById(String articleId,
                                               Map<String, List<ArticleEntry>> entriesById) {
        // fromIterable over in-memory lists runs synchronously, so blockingGet returns on the
        // calling thread. Entries whose article id is null never match, since matchesId calls
        // equals on the requested id.
        return io.reactivex.Observable.fromIterable(entriesById.values())
                .flatMap(io.reactivex.Observable::fromIterable)
                .filter(entry -> ArticleProcessor.matchesId(articleId, entry))
                .toList()
                .blockingGet();
    }

    // True when the stored checksum for this article equals the one in the response.
    private boolean hasSameChecksum(ArticleSyncRequest syncRequest, String articleId) {
        // Only the second element of the stored pair is compared. A missing pair or an empty
        // stored value is turned into an empty string before the comparison with the response's
        // checksum.
        Pair<Integer, String> prevChecksum = syncRequest.checksums.get(articleId);
        String storedChecksum = prevChecksum != null && !TextUtils.isEmpty(prevChecksum.second) ? prevChecksum.second : "";
        return storedChecksum.equals(syncRequest.response.getData().getAttributes().getChecksum());
    }

    private boolean isPodcastEnabled() {
        return appConfig.isPodcastsEnabled();
    }

    /**
     * Matching ignores case, so "NEWS" and "Live-Event" pass. validateArticle calls this only
     * after rejecting empty types, so it never receives null from there.
     */
    public static boolean isSupportedType(String articleType) {
        return articleType.equalsIgnoreCase("news")
                || articleType.equalsIgnoreCase("opinion")
                || articleType.equalsIgnoreCase("live-event")
                || articleType.equalsIgnoreCase("live-event-clone")
                || articleType.equalsIgnoreCase("podcast");
    }

    /**
     * Carries one article's sync inputs. entriesById is shared with the caller and is changed in
     * place by clearPreviousArticle. checksums maps an article id string to a pair whose second
     * element is the stored checksum.
     */
    public static class ArticleSyncRequest {
        public final SQLiteDatabase database;
        public final String topicKey;
        /**
         * Used as the article's order: it is passed to both insertArticle and setOrder.
         */
        public final Integer taskId;
        public final ArticleResponse response;
        public final Map<String, List<ArticleEntry>> entriesById;
        public final Map<String, Pair<Integer, String>> checksums;
        final String sourceName;

        public ArticleSyncRequest(SQLiteDatabase database,
                                  String topicKey,
                                  Integer taskId,
                                  ArticleResponse response,
                                  Map<String, List<ArticleEntry>> entriesById,
                                  Map<String, Pair<Integer, String>> checksumsById,
                                  String sourceName) {
            this.database = database;
            this.topicKey = topicKey;
            this.taskId = taskId;
            this.response = response;
            this.entriesById = entriesById;
            this.checksums = checksumsById;
            this.sourceName = sourceName;
        }

        public static ArticleSyncRequest create(SQLiteDatabase database,
                                                String topicKey,
                                                ArticleResponse articleResponse,
                                                Map<String, List<ArticleEntry>> entriesByTacoId,
                                                String sourceName) {
            // Gives taskId 0 and an empty checksum map, so hasSameChecksum finds no prior checksum
            // for any article.
            return new ArticleSyncRequest(
                    database,
                    topicKey,
                    0,
                    articleResponse,
                    entriesByTacoId,
                    Collections.emptyMap(),
                    sourceName);
        }

        public static ArticleSyncRequest fromSource(ArticleSource.SourceBundle bundle,
                                                    ArticleSource.SourceItem item) {
            // The bundle's articleId becomes the topic key, and sourceName is null, so skip events
            // built from such a request carry no source name.
            return new ArticleSyncRequest(
                    bundle.database,
                    bundle.articleId,
                    item.taskId,
                    item.response,
                    bundle.entriesById,
                    bundle.checksums,
                    null);
        }

        public ArticleResponse getResponse() {
            return response;
        }
    }
}
