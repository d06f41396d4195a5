/*
 * Writes the body of one article from a response stored earlier under the article row's prefixed
 * id. syncArticle records the taco id, server article id and row reference in fields that every
 * later step reads, then checks that the stored response still exists. Inside one SQLite
 * transaction, it deletes the article's old content, inserts each included item with its position
 * plus any gallery or Instagram extras, and deletes the stored response. Success, a missing
 * response and a failure each clear different job state and post a ContentProcessedEvent; only
 * failure marks the article dirty and posts a TacoEvent.
 */
package yb;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import com.jaltevio.model.ContentType;
import com.jaltevio.shared.AppEvents;
import com.trinitymirror.remote.model.ArticleResponse;
import com.trinitymirror.remote.model.content.ArticleContent;
import com.trinitymirror.remote.model.content.ContentEmbed;
import com.trinitymirror.remote.model.content.ContentFactbox;
import com.trinitymirror.remote.model.content.ContentGallery;
import com.trinitymirror.remote.model.content.ContentIgnored;
import com.trinitymirror.remote.model.content.ContentImage;
import com.trinitymirror.remote.model.content.ContentInstagram;
import com.trinitymirror.remote.model.content.ContentLiveEvent;
import com.trinitymirror.remote.model.content.ContentParagraph;
import com.trinitymirror.remote.model.content.ContentPodcast;
import com.trinitymirror.remote.model.content.ContentTweet;
import com.trinitymirror.remote.model.content.ContentVideo;

import db.ArticleResponseStore;
import db.ArticleMissingException;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;

import config.CrashlyticsLogger;

import app.topics.ArticleInsertResult;
import app.topics.ContentDao;
import app.topics.GalleryDao;
import app.topics.IncludedDao;

import app.article.ArticleStore;

import app.content.map.ContentConverter;

import data.ArticleUseCase;
import data.ContentUseCase;
import database.DatabaseHelper;

import app.entity.ContentEntity;

import events.ContentProcessedEvent;

import articlekey.ArticleKey;

import logging.Logger;

import tacos.TacoEvent;

public class ArticleSaveJob {

    private final DatabaseHelper databaseHelper;
    private final ArticleStore articleStore;
    private final InstagramSaver instagramSaver;
    private final GalleryDao galleryStore;
    private final IncludedDao includedStore;
    private final ContentDao contentStore;
    private final ContentConverter contentMapper;
    private final ArticleResponseStore articleRecordStore;
    private final ContentUseCase jobStore;
    private final ArticleUseCase syncStateStore;
    private final CrashlyticsLogger errorReporter;
    /**
     * Set by each syncArticle call and read by all later steps, so one instance serves one sync at
     * a time; a new call overwrites them for any save still running.
     */
    private ArticleInsertResult articleRef;
    private String tacoId;
    private String originServerArticleId;

    public ArticleSaveJob(DatabaseHelper databaseHelper, ArticleStore articleStore, InstagramSaver instagramSaver, GalleryDao galleryStore, IncludedDao includedStore, ContentDao contentStore, ContentConverter contentMapper, ArticleResponseStore articleRecordStore, ContentUseCase jobStore, ArticleUseCase syncStateStore, CrashlyticsLogger errorReporter) {
        this.databaseHelper = databaseHelper;
        this.articleStore = articleStore;
        this.instagramSaver = instagramSaver;
        this.galleryStore = galleryStore;
        this.includedStore = includedStore;
        this.contentStore = contentStore;
        this.contentMapper = contentMapper;
        this.articleRecordStore = articleRecordStore;
        this.jobStore = jobStore;
        this.syncStateStore = syncStateStore;
        this.errorReporter = errorReporter;
    }

    public Completable syncArticle(SyncRequest request) {
        tacoId = request.getTaco();
        originServerArticleId = request.getArticleId();
        articleRef = request.getArticleRef();
        // The writable database is taken when syncArticle is called, not on subscription; the
        // existence check runs on subscription.
        final SQLiteDatabase database = databaseHelper.getWritableDatabase();
        return Single.fromCallable(() -> fetchIsProcessed(database))
                .flatMapCompletable(isProcessed -> saveTransaction(database, isProcessed));
    }

    private Boolean fetchIsProcessed(SQLiteDatabase database) throws Exception {
        return articleRecordStore.exists(database, articleRef.getPrefixedId());
    }

    private CompletableSource saveTransaction(SQLiteDatabase database, Boolean isProcessed) throws Exception {
        // isProcessed is true when a stored response exists. Without one there is nothing to save,
        // so the job is treated as already done and completes without opening a transaction.
        if (!isProcessed) {
            skipDuplicateJob();
            return Completable.complete();
        }
        // The whole save runs inside one database transaction, which belongs to the thread that
        // began it: the save runs to its end there, even when the caller disposes meanwhile.
        return Completable.fromAction(() -> syncArticleRecord(database)
                .doOnSubscribe(disposable -> beginTx(database, disposable))
                .doOnComplete(database::setTransactionSuccessful)
                .doFinally(() -> endTx(database)).blockingAwait());
    }

    private Completable saveIncluded(SQLiteDatabase database, ArticleResponse articleResponse) {
        // Ignored items are dropped before numbering, so positions count only stored items: for
        // included [paragraph, ignored, image], the paragraph gets 0 and the image gets 1. The
        // range is only a counter; zipWith stops when the included list ends.
        return io.reactivex.Observable.fromIterable(articleResponse.getIncluded())
                .filter(this::isNotIgnored)
                .zipWith(io.reactivex.Observable.range(0, Integer.MAX_VALUE), Pair::new)
                .flatMapCompletable(pair -> saveIncludedItem(database, pair));
    }

    private Completable syncArticleRecord(SQLiteDatabase database) {
        // Old content for this article and taco is deleted before the included items are inserted,
        // all within the transaction opened by saveTransaction, so a failure leaves the previous
        // content in place.
        return fetchCurrentArticle(database)
                .doOnSuccess(articleResponse -> markArticleStored(database, articleResponse))
                .flatMapCompletable(articleResponse -> syncIncluded(database, articleResponse));
    }

    private CompletableSource syncIncluded(SQLiteDatabase database,
                                           ArticleResponse articleResponse) throws Exception {
        // finishSync runs before the outer doOnComplete marks the transaction successful, so
        // deleting the stored response commits together with the new content. doOnError only logs;
        // the error still propagates, so the transaction is rolled back.
        return saveIncluded(database, articleResponse)
                .doOnComplete(() -> finishSync(database))
                .doOnError(error -> logSkipped(error));
    }

    private Single<ArticleResponse> fetchCurrentArticle(SQLiteDatabase db) {
        // doOnError does not handle the error. After a missing response is treated as a duplicate,
        // the error still fails the save and the transaction is rolled back, and syncIncluded's
        // logging is never reached.
        return Single.fromCallable(() -> loadArticleFromDb(db))
                .doOnError(error -> handleDuplicate(error));
    }

    private ArticleResponse loadArticleFromDb(SQLiteDatabase database) throws Exception {
        return articleRecordStore.load(database, articleRef.getPrefixedId());
    }

    private void handleDuplicate(Throwable error) throws Exception {
        if (error instanceof ArticleMissingException) {
            skipDuplicateJob();
        }
    }

    private void markArticleStored(SQLiteDatabase db, ArticleResponse articleResponse) throws Exception {
        deleteStaleContent(db);
    }

    private Completable saveIncludedItem(SQLiteDatabase database,
                                         Pair<ArticleContent, Integer> pair) throws Exception {
        return saveContent(database, pair.first, pair.second);
    }

    private Completable saveContent(SQLiteDatabase database,
                                    ArticleContent articleContent,
                                    int insertPosition) {
        // The content row is inserted first because its returned reference links the gallery row
        // saved by saveExtras.
        return Single.fromCallable(() -> saveContentItem(database, articleContent, insertPosition))
                .flatMapCompletable(contentRef -> saveExtras(database, articleContent, insertPosition, contentRef));
    }

    private ArticleInsertResult saveContentItem(SQLiteDatabase database,
                                                ArticleContent articleContent,
                                                int insertPosition) throws Exception {
        return saveContentRecord(database, articleContent, insertPosition);
    }

    private ArticleInsertResult saveContentRecord(SQLiteDatabase db, ArticleContent item, int pos) {
        // An invalid item throws IllegalStateException before any insert. This fails the save,
        // rolls back everything written for this article, and reaches logSkipped.
        checkContentValid(item, pos);
        ContentEntity record = toEntity(item, tacoId, originServerArticleId, articleRef, pos);
        return contentStore.insert(db, record);
    }

    private CompletableSource saveExtras(SQLiteDatabase database,
                                         ArticleContent articleContent,
                                         int insertPosition,
                                         ArticleInsertResult contentRef) throws Exception {
        // concatArray subscribes to the gallery step first, then to the Instagram step once the
        // gallery step completes; for any other type both complete at once.
        return Completable.concatArray(
                saveGalleryIfNeeded(database, articleContent, insertPosition, contentRef),
                saveInstagramIfNeeded(database, articleContent)
        );
    }

    private Completable saveGalleryIfNeeded(SQLiteDatabase database,
                                            ArticleContent articleContent,
                                            int insertPosition,
                                            ArticleInsertResult contentRef) {
        if (!ContentType.PHOTO_GALLERY.matches(articleContent.getType())) {
            return Completable.complete();
        }
        // The cast relies on content whose type matches PHOTO_GALLERY being a ContentGallery. The
        // gallery row takes the item's body position, whereas a lead media gallery gets -1.
        return Completable.fromAction(() -> saveGallery(articleContent, database, contentRef, insertPosition));
    }

    private void saveGallery(ArticleContent articleContent, SQLiteDatabase database, ArticleInsertResult contentRef, int insertPosition) throws Exception {
        ContentGallery gallery = (ContentGallery) articleContent;
        ArticleInsertResult galleryRef = galleryStore.insertGallery(database, gallery, contentRef, insertPosition);
        includedStore.insertIncluded(gallery.getIncluded(), galleryRef);
    }

    private Completable saveInstagramIfNeeded(SQLiteDatabase database,
                                              ArticleContent articleContent) {
        if (!ContentType.INSTAGRAM.matches(articleContent.getType())) {
            return Completable.complete();
        }
        // An Instagram item without an id still keeps its content row; only the extra save is
        // skipped. The value emitted by instagramSaver.save is dropped by ignoreElement.
        String igId = ((ContentInstagram) articleContent).getInstagramId();
        if (TextUtils.isEmpty(igId)) {
            return Completable.complete();
        }
        return instagramSaver.save(database, tacoId, originServerArticleId, igId).ignoreElement();
    }

    private int deleteStaleContent(SQLiteDatabase database) {
        return contentStore.deleteForArticle(database, originServerArticleId, tacoId);
    }

    private void finishSync(SQLiteDatabase database) throws Exception {
        // The stored response is deleted inside the transaction, so a later job for the same row
        // finds nothing and stops at the existence check. Then the job entry keyed by taco id and
        // article id is removed, and a ContentProcessedEvent with false is posted.
        clearArticleRecord(database);
        clearJobState();
        postSyncResult(false);
    }

    private void clearArticleRecord(SQLiteDatabase db) {
        articleRecordStore.delete(db, articleRef.getPrefixedId());
    }

    private void clearJobState() {
        jobStore.remove(ArticleKey.of(tacoId, originServerArticleId));
    }

    private void clearSyncState() {
        syncStateStore.remove(tacoId);
    }

    /**
     * Posts false after a finished or duplicate job and true after a skipped one; the flag is
     * passed to ContentProcessedEvent as given.
     */
    private void postSyncResult(boolean completed) {
        AppEvents.INSTANCE.getBus().post(new ContentProcessedEvent(originServerArticleId, completed));
    }

    private boolean isNotIgnored(ArticleContent content) {
        // Ignored items are logged with their kind and dropped before position numbering.
        boolean isIgnored = content instanceof ContentIgnored;
        if (isIgnored) {
            Logger.info("[%s][%s] Skipping ignored content: %s",
                    tacoId,
                    originServerArticleId,
                    ((ContentIgnored) content).getData().getKind());
        }
        return !isIgnored;
    }

    private void checkContentValid(ArticleContent item, int pos) {
        if (!item.isValid()) {
            // Example message: "[t1:42] Invalid content at pos=3," followed by the item's
            // toString.
            throw new IllegalStateException(String.format("[%s:%s] Invalid content at pos=%s, %s",
                    tacoId,
                    originServerArticleId,
                    pos,
                    item));
        }
    }

    /**
     * The tacoId and tacoUid parameters hide the fields of the same name; callers pass the field
     * values tacoId and originServerArticleId. Any content class not in this chain throws
     * IllegalArgumentException, which fails the whole save just like an invalid item.
     */
    private ContentEntity toEntity(ArticleContent item,
                                   String tacoId,
                                   String tacoUid,
                                   ArticleInsertResult articleRef,
                                   int pos) {
        ContentConverter.ConverterInput input = new ContentConverter.ConverterInput(
                tacoId,
                tacoUid,
                String.valueOf(articleRef.id),
                pos);
        if (item instanceof ContentParagraph) {
            return contentMapper.mapParagraph(input, (ContentParagraph) item);
        } else if (item instanceof ContentImage) {
            return contentMapper.mapImage(input, (ContentImage) item);
        } else if (item instanceof ContentVideo) {
            return contentMapper.mapVideo(input, (ContentVideo) item);
        } else if (item instanceof ContentGallery) {
            return contentMapper.mapGallery(input, (ContentGallery) item);
        } else if (item instanceof ContentTweet) {
            return contentMapper.mapTweet(input, (ContentTweet) item);
        } else if (item instanceof ContentInstagram) {
            return contentMapper.mapInstagram(input, (ContentInstagram) item);
        } else if (item instanceof ContentEmbed) {
            return contentMapper.mapEmbed(input, (ContentEmbed) item);
        } else if (item instanceof ContentLiveEvent) {
            return contentMapper.mapLiveEvent(input, (ContentLiveEvent) item);
        } else if (item instanceof ContentPodcast) {
            return contentMapper.mapPodcast(input, (ContentPodcast) item);
        } else if (item instanceof ContentFactbox) {
            return contentMapper.mapFactbox(input, (ContentFactbox) item);
        } else {
            throw new IllegalArgumentException("Unknown content type: " + item);
        }
    }

    private void logSkipped(Throwable error) {
        // A failed save logs and reports the error, marks the article row dirty for this taco,
        // drops the taco's sync state, and posts both a ContentProcessedEvent with true and a
        // TacoEvent with false. finishSync does not run, so the stored response is not deleted.
        String logMsg = "Skipped article: taco=" + tacoId + ", originServerArticleId=" + originServerArticleId
                + ", articleId.prefixed_id=" + articleRef.getPrefixedId() + ", error: " + error.getMessage();
        Logger.info(logMsg);
        errorReporter.logException(new Exception(logMsg, error));

        updateTacoRecord();
        clearSyncState();
        postSyncResult(true);
        AppEvents.INSTANCE.getBus().post(new TacoEvent(tacoId, false));
    }

    private static void beginTx(SQLiteDatabase database, io.reactivex.disposables.Disposable disposable) throws Exception {
        // The Disposable is not read. The transaction starts on the thread that subscribes, which
        // is the thread running blockingAwait.
        database.beginTransaction();
    }

    private static void endTx(SQLiteDatabase database) throws Exception {
        // Only a save that completed marked the transaction successful; after an error,
        // endTransaction rolls back every write made since beginTransaction.
        database.endTransaction();
    }

    private void updateTacoRecord() {
        // Uses the article row id, not the prefixed id, together with the taco id.
        articleStore.markDirty(String.valueOf(articleRef.id), this.tacoId);
    }

    /**
     * Posts the same ContentProcessedEvent as finishSync, so listeners cannot tell a duplicate job from a
     * finished one.
     */
    private void skipDuplicateJob() {
        Logger.info("Job already processed, stopping now articleId[%s], tableId[%s]", originServerArticleId, articleRef.getPrefixedId());
        // Clears only the job entry: unlike logSkipped it leaves the sync state and the article
        // row untouched, and unlike finishSync it deletes no stored response.
        clearJobState();
        postSyncResult(false);
    }

}
