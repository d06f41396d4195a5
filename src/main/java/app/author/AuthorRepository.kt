/*
 * Persistence contract for authors: saving, listing and fetching return RxJava sources, while
 * follow checks and deletion return directly.
 */
package app.author

import com.jaltevio.model.Author
import io.reactivex.Completable
import io.reactivex.Single

interface AuthorRepository {

    fun saveAuthor(author: Author): Completable

    fun getAuthors(): Single<List<Author>>

    fun get(authorId: String): Single<Author>

    fun isFollowed(authorId: String): Boolean

    fun setFollowed(authorId: String?, followed: Boolean): Completable

    fun deleteAuthor(authorId: String)
}
