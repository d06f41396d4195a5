/*
 * Loads one article by URI, stores it, then reads it back for display. The remote response is
 * combined with the stored entries into a sync request under the "general_taco" topic and handed
 * to ArticleProcessor.runSync. The response's numeric id is then used to load the ArticleUi from
 * ArticleStore. The result pairs that ArticleUi with the caller's own article id.
 */
package yb;

import com.jaltevio.model.ArticleUi;
import com.trinitymirror.remote.RemoteService;
import com.trinitymirror.remote.model.ArticleResponse;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.Map;

import database.DatabaseHelper;

import app.article.ArticleStore;

public class ArticleLoader {

    private final RemoteService.Endpoints endpoints;
    private final ArticleStore articleDao;
    private final DatabaseHelper databaseHelper;
    private final ArticleProcessor syncProcessor;

    public ArticleLoader(RemoteService.Endpoints endpoints,
                         ArticleStore articleDao,
                         DatabaseHelper databaseHelper,
                         ArticleProcessor syncProcessor) {
        this.endpoints = endpoints;
        this.articleDao = articleDao;
        this.databaseHelper = databaseHelper;
        this.syncProcessor = syncProcessor;
    }

    private static IdentifiedArticle toIdentified(String articleId, ArticleUi articleUi) throws Exception {
        return new IdentifiedArticle(articleId, articleUi);
    }

    /**
     * retry(2L) resubscribes only the network call, so the call is tried up to three times; later
     * steps are not retried. runSync swallows its own sync errors, so a failed or skipped sync
     * still goes on to read whatever the store holds for the id. If nothing is found, the Maybe is
     * empty and singleOrError fails with NoSuchElementException. More than one emission also
     * fails.
     */
    public Single<IdentifiedArticle> fetchArticle(String articleUri, String articleId) {
        return endpoints.getArticle(articleUri)
                .retry(2L)
                .flatMapSingle(response -> buildSyncRequestSingle(articleUri, response))
                .flatMapSingle(syncRequest -> syncAndLoad(syncRequest))
                .flatMapMaybe(id -> loadArticleUi(id))
                .map(articleUi -> toIdentified(articleId, articleUi))
                .singleOrError();
    }

    private SingleSource<ArticleProcessor.ArticleSyncRequest> buildSyncRequestSingle(String articleUri, ArticleResponse response) throws Exception {
        return buildSyncRequest(articleUri, response);
    }

    private Single<ArticleProcessor.ArticleSyncRequest> buildSyncRequest(String articleUri, ArticleResponse response) {
        // getEntriesByTopic runs at subscription time, so the request carries the entries as they
        // are just before the sync.
        return Single.fromCallable(articleDao::getEntriesByTopic)
                .map(entries -> createSyncRequest(response, articleUri, entries));
    }

    private ArticleProcessor.ArticleSyncRequest createSyncRequest(ArticleResponse response, String articleUri, Map entries) throws Exception {
        // create gives taskId 0 and no checksums, so the processor finds no stored checksum for
        // this article. The URI is passed as the source name that appears in skip logs.
        return ArticleProcessor.ArticleSyncRequest.create(
                databaseHelper.getWritableDatabase(),
                "general_taco",
                response,
                entries,
                articleUri);
    }

    private Long extractId(ArticleProcessor.ArticleSyncRequest request) throws Exception {
        return getArticleId(request);
    }

    private long getArticleId(ArticleProcessor.ArticleSyncRequest request) {
        return request.getResponse().getData().getId();
    }

    private SingleSource<Long> syncAndLoad(ArticleProcessor.ArticleSyncRequest syncRequest) throws Exception {
        return runSyncProcessor(syncRequest)
                .toSingle(() -> extractId(syncRequest));
    }

    private Completable runSyncProcessor(ArticleProcessor.ArticleSyncRequest syncRequest) {
        return syncProcessor.runSync(syncRequest);
    }

    private Maybe<ArticleUi> loadArticleUi(Long articleRef) {
        String id = String.valueOf(articleRef);
        return Maybe.fromCallable(() -> loadArticle(id));
    }

    private ArticleUi loadArticle(String id) throws Exception {
        return articleDao.getArticleById(id);
    }
}
