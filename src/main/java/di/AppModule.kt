/*
 * Hand-written providers for app-wide dependencies: a content cache provider, a placeholder
 * factory over a fresh view width registry, an article scope manager over an empty HashMap, and a
 * text size source that reads resources and user preferences.
 */
package di

import android.content.Context
import app.articledetail.ArticleDetailScope
import articlecontent.ContentCache
import com.solrodor.news.TextSizeProvider
import com.solrodor.news.TextSizeSource
import com.solrodor.news.utils.PlaceholderDrawableProvider
import com.solrodor.news.utils.ViewWidthProvider
import prefs.UserPrefManager

object AppModule {

    class ContentCacheFactory : ContentCache.ContentCacheProvider {
        /**
         * Each call builds a new cache, so callers never share one through this provider.
         */
        override fun cache(): ContentCache {
            return ContentCache.ContentCacheImpl()
        }
    }

    fun provideContentCacheProvider(): ContentCache.ContentCacheProvider = ContentCacheFactory()

    fun providePlaceholderFactory(): PlaceholderDrawableProvider {
        return PlaceholderDrawableProvider.PlaceholderDrawableFactory(ViewWidthProvider.ViewWidthRegistry())
    }

    fun provideScopesManager(): ArticleDetailScope.Manager {
        return ArticleDetailScope.Manager(HashMap())
    }

    fun provideTextSizeProvider(context: Context, userPrefManager: UserPrefManager): TextSizeSource = TextSizeProvider(context.resources, userPrefManager)

}
