package com.jaltevio.taboola.data.network

import com.jaltevio.taboola.data.TaboolaRecommendations
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET
import retrofit2.http.Url

/** The recommendation service, reached with the full URLs that RecommendationUrls builds. */
object TaboolaRemoteService {

    interface Endpoints {
        @GET
        fun getTaboolaRecommendations(@Url url: String): Single<TaboolaRecommendations>

        @GET
        fun visibilityNotification(@Url url: String): Observable<ResponseBody>
    }

    /** [publisherUrl] is the publisher's URL (TaboolaConfig.publisherUrl) the request URLs start with. */
    fun create(client: OkHttpClient, publisherUrl: String): Endpoints = Retrofit.Builder()
        .client(client)
        .baseUrl("$publisherUrl/")
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(MoshiConverterFactory.create())
        .build()
        .create(Endpoints::class.java)
}
