package data

import android.database.sqlite.SQLiteDatabase
import android.util.Pair
import app.topics.ArticleEntry
import com.trinitymirror.remote.model.ArticleResponse

/**
 * The articles of one topic list as ArticleProcessor syncs them: the list's stored state
 * ([SourceBundle]) and each fetched article at its position ([SourceItem]).
 */
class ArticleSource {

    /**
     * [articleId] is the list's id; [entriesById] the stored rows by list; [checksums] the list's
     * stored (row id, checksum) by article id.
     */
    class SourceBundle(
        @JvmField val database: SQLiteDatabase,
        @JvmField val articleId: String,
        @JvmField val entriesById: Map<String, List<ArticleEntry>>,
        @JvmField val checksums: Map<String, Pair<Int, String>>
    )

    class SourceItem(@JvmField val taskId: Int, @JvmField val response: ArticleResponse)
}
