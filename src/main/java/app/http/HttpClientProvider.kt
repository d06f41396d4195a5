/*
 * Builds the app's OkHttpClient through HttpClientFactory, caching in the context's cache
 * directory and sending headers built from the app version code, the version name and a user agent
 * derived from the application id and version name.
 */
package app.http

import android.content.Context
import config.AppInfo
import com.solrodor.news.BuildConfig
import com.solrodor.news.utils.HttpClientFactory
import helpers.ConnectivityUtils.getUserAgent
import okhttp3.OkHttpClient

object HttpClientProvider {
    fun createClient(context: Context, appInfo: AppInfo): OkHttpClient {
        return HttpClientFactory.createClient(
            cacheDir = context.cacheDir,
            headersConfig = HttpClientFactory.HeadersConfig(
                appVersionCode = appInfo.versionCode,
                appVersionName = appInfo.versionName,
                userAgent = getUserAgent(BuildConfig.APPLICATION_ID, appInfo.versionName),
            )
        )
    }
}
