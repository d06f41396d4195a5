/*
 * Turns an article id into an article URL and loads it through ArticleLoader. fetchArticle returns
 * the Single, while load posts the outcome on the app event bus instead. The URL is built from the
 * base URL, the platform and the app version code from FlavorConfig, plus the article id.
 */
package yb;

import schedulers.SchedulerProvider;

import com.jaltevio.shared.AppEvents;
import com.trinitymirror.remote.util.UrlBuilder;

import url.UrlProvider;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import config.FlavorConfig;


import events.ArticleEvent;
import events.ErrorEvent;

public class ArticleUrlFetcher {

    private final ArticleLoader articleFetcher;
    private final SchedulerProvider schedulers;
    private final UrlProvider urlProvider;
    private final FlavorConfig config;

    public ArticleUrlFetcher(ArticleLoader articleFetcher,
                             SchedulerProvider schedulers,
                             UrlProvider urlProvider,
                             FlavorConfig config) {
        this.articleFetcher = articleFetcher;
        this.schedulers = schedulers;
        this.urlProvider = urlProvider;
        this.config = config;
    }

    private void reportSuccess(IdentifiedArticle article) {
        AppEvents.INSTANCE.getBus().post(new ArticleEvent(article));
    }

    private void reportError(String articleId, Throwable error) {
        AppEvents.INSTANCE.getBus().post(new ErrorEvent(articleId, error));
    }

    public Single<IdentifiedArticle> fetchArticle(String articleId) {
        // The base URL is read at subscription time, so each fetch uses the value current then.
        return Single.fromCallable(urlProvider::getBaseUrl)
                .map(baseUrl -> resolveUrl(articleId, baseUrl))
                .flatMap(articleUri -> fetchSource(articleId, articleUri));
    }

    private String buildUrl(String baseUrl, String articleId) {
        return UrlBuilder.buildArticleUrl(baseUrl,
                config.getPlatform(),
                String.valueOf(config.getVersionCode()),
                articleId);
    }

    private String resolveUrl(String articleId, String baseUrl) throws Exception {
        return buildUrl(baseUrl, articleId);
    }

    private SingleSource<IdentifiedArticle> fetchSource(String articleId, String articleUri) throws Exception {
        // The id given by the caller, not the one in the response, is the id on the returned
        // IdentifiedArticle.
        return articleFetcher.fetchArticle(articleUri, articleId);
    }

    private void onFetchError(String articleId, Throwable error) throws Exception {
        reportError(articleId, error);
    }

    public void load(String articleId) {
        // Work is subscribed on the io scheduler and nothing switches back, so ArticleEvent or
        // ErrorEvent is posted from whatever thread the chain finishes on. The Disposable is not
        // kept, so a load cannot be cancelled.
        fetchArticle(articleId)
                .subscribeOn(schedulers.io())
                .subscribe(
                        this::reportSuccess,
                        error -> onFetchError(articleId, error)
                );
    }

}
