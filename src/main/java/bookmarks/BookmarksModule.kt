/*
 * Builds the bookmarks Room database and hands its DAO, the article repository and the auth
 * service to a new BookmarksRepository.
 */
package bookmarks

import android.content.Context
import androidx.room.Room
import app.articles.ArticleRepository
import app.sso.login.AuthService
import com.jaltevio.bookmarksdb.BookmarksDatabase

object BookmarksModule {
    fun provideRepository(
        bookmarksDatabase: BookmarksDatabase,
        articleRepository: ArticleRepository,
        ssoRepository: AuthService
    ): BookmarksRepository {
        return BookmarksRepository(bookmarksDatabase.bookmarksDao, articleRepository, ssoRepository)
    }

    /**
     * Registered migrations are tried first; a version change with no migration path drops and
     * recreates the tables, losing stored bookmarks.
     */
    fun provideDatabase(context: Context): BookmarksDatabase =
        Room
            .databaseBuilder(context, BookmarksDatabase::class.java, "bookmarks.db")
            .fallbackToDestructiveMigration()
            .addMigrations(BookmarksDatabase.getMigration())
            .build()
}
