package com.trinitymirror.remote;

import com.squareup.moshi.Moshi;
import com.trinitymirror.remote.model.ArticleMetadata;
import com.trinitymirror.remote.model.ArticleResponse;
import com.trinitymirror.remote.model.ConfigResponse;
import com.trinitymirror.remote.model.content.ArticleContent;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Single;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The content backend. init builds the endpoints once, at app start; endpoints() hands them out.
 * Every call takes the full URL, as built by UrlBuilder.
 */
public final class RemoteService {

    private static Endpoints endpoints;

    private RemoteService() {
    }

    public static void init(Config config) {
        Moshi moshi = new Moshi.Builder().add(ArticleContent.JSON_FACTORY).build();
        endpoints = new Retrofit.Builder()
                .baseUrl(config.baseUrl)
                .client(config.okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .build()
                .create(Endpoints.class);
    }

    /**
     * Null until init has run.
     */
    public static Endpoints endpoints() {
        return endpoints;
    }

    public static final class Config {
        final String baseUrl;
        final OkHttpClient okHttpClient;

        public Config(String baseUrl, OkHttpClient okHttpClient) {
            this.baseUrl = baseUrl;
            this.okHttpClient = okHttpClient;
        }
    }

    public interface Endpoints {
        /** Config: the topic groups and their topics. */
        @GET
        Single<ConfigResponse> getConfig(@Url String url);

        /** A topic's teaser list: the articles at the topic's rest URL, in display order. */
        @GET
        Single<List<ArticleMetadata>> getTopicArticles(@Url String url);

        /** One article with its body blocks. */
        @GET
        Observable<ArticleResponse> getArticle(@Url String url);
    }
}
