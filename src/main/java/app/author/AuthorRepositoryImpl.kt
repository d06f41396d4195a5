/*
 * Adapts AuthorHelper's synchronous calls to AuthorRepository. Saves, reads and follow changes are
 * wrapped in RxJava sources that do nothing until subscribed, and any exception thrown then
 * reaches the subscriber as an error. isFollowed runs at once, and deletion goes to UpdateManager
 * rather than the helper.
 */
package app.author

import app.topics.AuthorHelper
import com.jaltevio.model.Author
import io.reactivex.Completable
import io.reactivex.Single
import update.UpdateManager
class AuthorRepositoryImpl(
    private val updateManager: UpdateManager,
    val authorHelper: AuthorHelper
) : AuthorRepository {

    override fun saveAuthor(author: Author): Completable {
        return Completable.fromAction { authorHelper.save(author) }
    }

    override fun getAuthors(): Single<List<Author>> {
        return Single.fromCallable { authorHelper.authors }
    }

    override fun get(authorId: String): Single<Author> {
        return Single.fromCallable { authorHelper.getById(authorId) }
    }

    override fun isFollowed(authorId: String): Boolean {
        return authorHelper.isFollowed(authorId)
    }

    override fun setFollowed(authorId: String?, followed: Boolean): Completable {
        // A null author id is passed to the helper as an empty string.
        return Completable.fromAction { authorHelper.setFollowed(authorId ?: "", followed) }
    }

    override fun deleteAuthor(authorId: String) {
        updateManager.removeAuthor(authorId)
    }
}
