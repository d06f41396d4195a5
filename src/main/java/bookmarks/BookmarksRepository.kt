/*
 * Keeps per-user bookmark rows in the local database in step with the bookmarked flags and topic
 * caches held by ArticleRepository. Most calls resolve the signed-in user through the auth
 * service, read or write BookmarkDao rows, then mark articles, patch cached topic lists or evict
 * topics. Loading bookmarked articles serves locally stored ones at once and fetches absent ones
 * from the network, emitting a second sorted list afterwards. Adding and removing bookmarks run
 * their steps concurrently rather than in sequence.
 */
package bookmarks

import app.articles.ArticleRepository
import app.comparator.ArticleIdComparator
import logging.Logger
import app.sso.SsoResult
import app.sso.login.AuthService
import model.UserInfo
import app.util.ListSorter
import com.jaltevio.model.ArticleUi
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.HttpException

class BookmarksRepository(
    private val bookmarksDao: BookmarkDao,
    private val articleRepository: ArticleRepository,
    private val ssoRepository: AuthService
) {

    fun getBookmarkEntities(): Maybe<List<BookmarkEntity>> = ssoRepository.getUserInfo().map(::userIdOf).flatMapMaybe(bookmarksDao::getByUserId)

    private fun entityIdsOfList(entities: List<BookmarkEntity>) = Observable.fromIterable(entities).map(BookmarkEntity::articleId).toList()

    /**
     * A missing result value or id becomes an empty string, so the queries and inserts still run
     * instead of failing.
     */
    private fun userIdOf(result: SsoResult<UserInfo>) = result.value?.id.orEmpty()

    /**
     * Deferred until subscription; under Room's default abort strategy, a duplicate article and
     * user pair makes the insert fail.
     */
    private fun insertBookmarks(entities: List<BookmarkEntity>) = Completable.fromAction { bookmarksDao.insert(entities) }

    // Loads the bookmark entities of the given user and returns the ids of those bookmarked articles that are stored locally.
    private fun fetchStoredBookmarkIds(userId: String) = bookmarksDao.getByUserId(userId).flatMapSingle(::entityIdsOfList)
        .map { list -> articleRepository.getArticlesByIds(list).first }
        .flatMap { articleUis -> Observable.fromIterable(articleUis).map(ArticleUi::articleId).toList() }

    /**
     * Sorts a copy, leaving the caller's list untouched; ordering comes from ArticleIdComparator
     * built over the requested ids.
     */
    private fun sortArticles(articleIds: List<String>, articles: List<ArticleUi>): List<ArticleUi> {
        val sortedArticles = articles.toMutableList()
        ListSorter.sort(ArticleIdComparator(articleIds), sortedArticles)
        return sortedArticles.toList()
    }

    /**
     * getArticlesByIds yields a pair: the articles found locally, then the ids not found. Found
     * articles are emitted immediately; if any were missing, a second list follows once they are
     * fetched, and both emissions are sorted.
     */
    private fun loadArticles(articleIds: List<String>): Observable<List<ArticleUi>> {
        return Observable
            .fromCallable { articleRepository.getArticlesByIds(articleIds) }
            .flatMap { result ->
                Observable.merge(Observable.just(result.first), fetchMissingArticles(articleIds, result.second))
            }
            .map { sortArticles(articleIds, it) }
    }

    // Add bookmarks to the database for the signed-in user.
    private fun addUserBookmarks(articleIds: List<String>) = ssoRepository.getUserInfo()
        .map(::userIdOf)
        .flatMapCompletable { uid ->
            Observable.fromIterable(articleIds)
                .map { id -> BookmarkEntity(id, 0, uid) }
                .toList()
                .flatMapCompletable { insertBookmarks(it) }
        }

    /**
     * The delete runs synchronously inside doOnSuccess on whichever thread delivers the user info.
     */
    private fun removeUserBookmarks(articleIds: List<String>) = ssoRepository.getUserInfo()
        .map(::userIdOf)
        .doOnSuccess { bookmarksDao.deleteByIds(articleIds, it) }
        .ignoreElement()

    private fun fetchMissingArticles(
        articleIds: List<String>,
        unavailableIds: List<String>
    ): Observable<List<ArticleUi>> {
        if (unavailableIds.isEmpty()) {
            return Observable.empty()
        }
        // retry(2) allows up to three attempts per id, and doOnError, placed after it, sees only
        // the last failure, which still errors the whole stream. On success, the fetched articles
        // are discarded and a fresh local read of every requested id is emitted instead.
        return Observable.fromIterable(unavailableIds)
            .flatMapSingle { articleId ->
                fetchArticle(articleId)
                    .retry(2)
                    .map { it.articleUi }
                    .doOnError {
                        // An article that no longer exists is dropped from the bookmarks
                        if (it is HttpException && it.code() == 404) {
                            // Fire-and-forget: a failure of this removal is only logged.
                            removeUserBookmarks(listOf(articleId))
                                .doOnError(Logger::error)
                                .subscribe()
                        }
                    }
            }
            .toList()
            .map { articleRepository.getArticlesByIds(articleIds).first }
            .toObservable()
    }

    /**
     * Marks the fetched article bookmarked before emitting it, so a failure there fails the fetch.
     */
    private fun fetchArticle(articleId: String) = articleRepository.getArticle(articleId).flatMap {
        markArticlesBookmarked(listOf(it.articleId))
            .andThen(Single.just(it))
    }

    /**
     * The topic map is read when this method is called; the flags are set in place on
     * subscription, once per topic list holding the article.
     */
    private fun updateArticleBookmarks(articleIds: List<String>, bookmarked: Boolean) = Completable.fromObservable(
        Observable.fromIterable(articleRepository.getAllTopicArticles().values)
            .flatMap { Observable.fromIterable(it) }
            .filter { it.articleId in articleIds }
            .doOnNext { it.isBookmarked = bookmarked }
    )

    /**
     * Emits topic ids, each once, for topics holding at least one listed article. Example: a in T1
     * and T2, b in T1 gives T1, T2.
     */
    private fun uniqueArticleIds(
        articleIds: List<String>,
        collection: Collection<List<ArticleUi>>
    ): Observable<String> {
        return Observable.fromIterable(collection)
            .flatMap { Observable.fromIterable(it) }
            .filter { (articleIds).contains(it.articleId) }
            .map(ArticleUi::topicId)
            .distinct()
    }

    /**
     * Each affected topic is removed, then marked unsubscribed.
     */
    private fun updateArticleCache(articleIds: List<String>): Completable = Completable.fromObservable(
        uniqueArticleIds(
            articleIds,
            articleRepository.getAllTopicArticles().values
        )
            .doOnNext(articleRepository::removeTopic)
            .doOnNext { articleRepository.setTopicSubscribed(it, false) }
    )

    private fun markArticlesBookmarked(articleIds: List<String>) = articleRepository.setArticlesBookmarked(articleIds, true)

    private fun markArticlesUnbookmarked(articleIds: List<String>) = articleRepository.setArticlesBookmarked(articleIds, false)

    /**
     * Reads rows for all users and unmarks only the given ids that no row still references.
     * Example: ids [a, b] with a row left for b unmarks only a.
     */
    private fun removeAllFromArticleTable(articleIds: List<String>) = bookmarksDao.getAll().flatMapSingle(::entityIdsOfList)
        .map { articleIds.filterNot { id -> id in it } }
        .flatMapCompletable { markArticlesUnbookmarked(it) }

    fun getBookmarkedArticles(): Observable<List<ArticleUi>> = getBookmarkEntities().flatMapSingle(::entityIdsOfList)
        .flatMapObservable(::loadArticles)

    // Marks the given user's locally stored bookmarked articles as bookmarked and drops their topics from the cache
    fun loadBookmarksForUser(userId: String): Completable {
        // concatArray finishes the flag change before cache eviction starts.
        return fetchStoredBookmarkIds(userId).flatMapCompletable { articleIds ->
            Completable.concatArray(markArticlesBookmarked(articleIds), updateArticleCache(articleIds))
        }
    }

    // Clears the bookmarked flag of the given user's locally stored bookmarked articles and drops their topics from the cache
    fun unloadBookmarksForUser(userId: String): Completable {
        return fetchStoredBookmarkIds(userId).flatMapCompletable { articleIds ->
            Completable.concatArray(markArticlesUnbookmarked(articleIds), updateArticleCache(articleIds))
        }
    }

    /**
     * mergeArray subscribes all three at once and completes when all do; the first error ends it
     * and disposes the others.
     */
    fun addBookmarks(articlesIds: List<String>): Completable {
        return Completable.mergeArray(
            markArticlesBookmarked(articlesIds),
            addUserBookmarks(articlesIds),
            updateArticleBookmarks(articlesIds, true)
        )
    }

    /**
     * Runs the row delete, the table-wide unmark and the cached-flag reset concurrently,
     * completing only when all three have.
     */
    fun removeBookmarks(articlesIds: List<String>): Completable {
        return Completable.mergeArray(
            removeUserBookmarks(articlesIds),
            removeAllFromArticleTable(articlesIds),
            updateArticleBookmarks(articlesIds, false)
        )
    }
}
