package strings

import app.article.EncodedAuthors
import com.trinitymirror.remote.model.ArticleMetadata

/**
 * Lists stored in one text column, joined with a separator. A missing value is stored as "", so
 * the lists of one row keep equal sizes and pair up by index.
 */
object StringLists {

    @JvmStatic
    fun join(values: List<String?>, separator: Char): String = values.joinToString(separator.toString()) { it.orEmpty() }

    /** A null column is an empty list; "" is one empty value (one author without that field). */
    @JvmStatic
    fun split(value: String?, separator: Char): List<String> = value?.split(separator).orEmpty()

    /** Each author field as its own list column; no authors give four empty columns. */
    @JvmStatic
    fun encodeAuthors(authors: List<ArticleMetadata.Author>?, separator: Char): EncodedAuthors {
        val list = authors.orEmpty()
        return EncodedAuthors(
            join(list.map { it.id }, separator),
            join(list.map { it.name }, separator),
            join(list.map { it.imageUrl }, separator),
            join(list.map { it.jobTitle }, separator)
        )
    }
}
