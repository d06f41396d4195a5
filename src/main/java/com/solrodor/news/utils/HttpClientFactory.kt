/*
 * Builds an OkHttpClient that caches responses on disk in the given directory and runs two
 * application interceptors on every call: a BASIC logger and one that stamps each request with the
 * user agent, version and platform headers taken from HeadersConfig.
 */
package com.solrodor.news.utils

import java.io.File
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

object HttpClientFactory {
    data class HeadersConfig(
        val appVersionCode: Int,
        val appVersionName: String,
        val userAgent: String
    )

    /**
     * header() replaces any value already set under the same name, so a User-Agent set by the
     * caller is overwritten by the configured one.
     */
    private fun headersInterceptor(config: HeadersConfig): Interceptor =
        Interceptor { chain: Interceptor.Chain ->
            val requestWithHeaders = chain.request()
                .newBuilder()
                .header("User-Agent", config.userAgent)
                .header("App-Version-Code", config.appVersionCode.toString())
                .header("App-Version-Name", config.appVersionName)
                .header("App-Platform", "android")
                .build()
            chain.proceed(requestWithHeaders)
        }

    private fun loggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC)
    }

    /**
     * The cache limit is 10 * 1024 * 1024 = 10,485,760 bytes, and the logger is added first, so it
     * sees each request before the header interceptor has changed it.
     */
    @JvmStatic
    fun createClient(cacheDir: File, headersConfig: HeadersConfig): OkHttpClient =
        OkHttpClient.Builder()
            .cache(Cache(cacheDir, 10 * 1024 * 1024))
            .addInterceptor(loggingInterceptor())
            .addInterceptor(headersInterceptor(headersConfig))
            .build()
}
