/*
 * Declares the sign-in service's REST calls as a Retrofit interface; callers build it from
 * retrofitBuilder, which decodes JSON with Moshi and returns RxJava 2 types, and they pass the
 * full URL and API key on every call.
 */
package com.jaltevio.sso.data.api

import com.jaltevio.sso.data.api.response.ConsentFormsResponse
import com.jaltevio.sso.data.api.response.SottResponse
import com.loginradius.androidsdk.response.config.ConfigResponse
import com.squareup.moshi.Moshi
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

/** The sign-in service's REST calls that the SDK does not make; each call is given its full URL. */
object LoginRadiusRemoteService {

    /** A Retrofit builder for [Endpoints]; the base URL only completes the builder. */
    fun retrofitBuilder(okHttpClient: OkHttpClient, moshi: Moshi): Retrofit.Builder =
        Retrofit.Builder()
            .baseUrl("https://api.loginradius.com/")
            .client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())

    interface Endpoints {
        @GET
        fun activeConsents(@Url url: String, @Query("apikey") apiKey: String): Observable<List<ConsentFormsResponse>>

        @GET
        fun generateSott(
            @Url url: String,
            @Query("apikey") apiKey: String,
            @Query("apisecret") apiSecret: String
        ): Observable<SottResponse>

        // A Single, so it emits exactly one config or an error.
        @GET
        fun socialProviders(@Url url: String, @Query("apikey") apiKey: String): Single<ConfigResponse>

        // Wrapped in Response, so an HTTP error status arrives as an emitted value carrying its
        // code rather than as an error; only network or conversion failures end the stream with an
        // error.
        @PUT
        fun acceptConsents(
            @Url url: String,
            @Query("apikey") apiKey: String,
            @Query("access_token") accessToken: String,
            @Body body: RequestBody
        ): Observable<Response<ResponseBody>>
    }
}
