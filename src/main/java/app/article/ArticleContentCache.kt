/*
 * Stores article metadata in the SQLite table article_content_type, where each row belongs to one
 * topic key held in article_subcategory, and turns rows back into ArticleUi objects. saveMetadata
 * and insertArticle flatten ArticleMetadata into columns: authors go into four comma-separated
 * parallel columns and tags into a JSON list, and readArticle, readAuthors and buildAuthors
 * reverse that. Methods that take an SQLiteDatabase run on the handle the caller passes, while the
 * others get their own handle from databaseHelper. The dirty flag is the state these methods
 * share: filterNewIds, deleteStaleArticles and countStaleArticles work on dirty rows, and unread
 * bookmarks are kept out of stale cleanup.
 */
package app.article

import android.annotation.SuppressLint
import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import android.util.Pair
import app.topics.ArticleEntry
import app.topics.ArticleInsertResult
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Author
import com.jaltevio.model.Tag
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.trinitymirror.remote.model.ArticleMetadata
import com.trinitymirror.remote.util.ArticleUrlProcessor
import config.FlavorConfig
import database.DatabaseHelper
import logging.Logger
import media.MediaTypeParser
import strings.StringLists
import mapping.TimestampParser
import core.DbUtils
import app.util.FlagTypeMapper
/**
 * Rows carry a dirty flag. markAllDirty and markDirty set it to 1, while saveMetadata and
 * markLive write 0. Most reads only see rows with dirty = 0.
 */
class ArticleContentCache(
        private val timestampFormatter: TimestampParser,
        private val databaseHelper: DatabaseHelper,
        private val moshi: Moshi,
        private val expressDomain: String,
        private val flavorConfig: FlavorConfig
) : ArticleStore {

    /**
     * Built from moshi on first use; the same List<Tag> adapter serializes tags in saveMetadata
     * and parses the tags column in readArticle, so both sides share one JSON shape.
     */
    private val tagsListJsonAdapter: JsonAdapter<List<Tag>> by lazy { moshi.adapter(Types.newParameterizedType(List::class.java, Tag::class.java)) }

    /**
     * Deletes every row, including dirty and bookmarked ones, unlike deleteStaleArticles.
     */
    @Synchronized
    override fun clearAll() {
        synchronized(Any()) {
            databaseHelper.getWritableDatabase().delete("article_content_type", null, null)
        }
    }

    /**
     * Counts every row with this topic key, whatever its dirty flag.
     */
    override fun countTopicArticles(topicKey: String): Long {
        return DatabaseUtils.queryNumEntries(databaseHelper.getReadableDatabase(), "article_content_type", "article_subcategory   =? ",
                arrayOf(topicKey))
    }

    /**
     * Runs one UPDATE per entry on the passed handle and keys each on both _id and topic key, so
     * the same _id under another topic is untouched. A null id is bound as an empty string, and a
     * null list does nothing.
     */
    override fun markAllDirty(database: SQLiteDatabase, articles: List<ArticleEntry>?) {
        articles?.forEach {
            val fieldId = it.id ?: ""
            val referenceKey = it.topicKey
            val statement = " UPDATE article_content_type" + " SET dirty = 1 WHERE _id =?" + " AND article_subcategory =?;"
            database.execSQL(statement, arrayOf(fieldId, referenceKey))
        }
    }

    /**
     * Returns null when the article id is empty, because findByIdOrOwnerUrl then gives no cursor,
     * or when no non-dirty row matches. If several rows match, only the one the cursor holds first
     * is read. The cursor is closed before returning.
     */
    override fun getArticle(articleId: String, articleOwnerUrl: String): com.jaltevio.model.ArticleUi? {
        val dataCursor = findByIdOrOwnerUrl(articleId, articleOwnerUrl) ?: return null
        val article = if (DbUtils.hasRows(dataCursor)) readArticle(dataCursor) else null
        DbUtils.closeQuietly(dataCursor)
        return article
    }

    /**
     * Removes only non-dirty podcast rows; podcast rows marked dirty remain.
     */
    override fun deletePodcasts(): Int {
        val clause = "type =? AND dirty =?"
        val selectionArgs = arrayOf("podcast", "0")
        return databaseHelper.getWritableDatabase().delete("article_content_type", clause, selectionArgs)
    }

    /**
     * Despite the general read path, the filter limits the result to non-dirty rows whose type is
     * "podcast", sorted by order_in_taco.
     */
    override fun getAll(): List<ArticleUi> {
        val dataClause = "type =? AND dirty =?"
        val selectionArgs = arrayOf("podcast", "0")
        val dataCursor = databaseHelper.getReadableDatabase().query(
                "article_content_type",
                null,
                dataClause,
                selectionArgs,
                null,
                null,
                "order_in_taco ASC", null)
        return readArticles(dataCursor)
    }

    /**
     * Looks up the given article ids in any topic and with any dirty flag; GROUP BY article_id
     * collapses an article stored under several topics into one row. The second element of the
     * pair is computed by subtractList from the found ids and the requested ids. An empty list
     * yields "IN ()", which SQLite treats as matching nothing.
     */
    override fun partitionArticles(articlesIds: List<String>): Pair<List<ArticleUi>, List<String>> {
        val sqlQuery = " SELECT  *  FROM article_content_type WHERE article_id IN ${articlesIds.toSqlPlaceholders()} GROUP BY article_id"
        val dataCursor = databaseHelper.getReadableDatabase().rawQuery(sqlQuery, articlesIds.toTypedArray())
        val articles = readArticles(dataCursor)
        val cachedArticles = articles.map { it.articleId }
        val reducedCachedArticles = cachedArticles.subtractList(articlesIds)
        return Pair(articles, reducedCachedArticles)
    }

    override fun getArticles(topicKey: String, limit: Int): List<ArticleUi> {
        val readable = databaseHelper.getReadableDatabase()
        return queryArticles(readable, topicKey, limit)
    }

    /**
     * Keyed on _id alone; clears dirty and stores the new position in one update, so a refreshed
     * row becomes visible to dirty = 0 reads in its new order.
     */
    override fun markLive(database: SQLiteDatabase, tableId: String, orderIndex: Int) {
        val articlesValues = ContentValues(2)
        articlesValues.put("dirty", DbUtils.toInt(false))
        articlesValues.put("order_in_taco", orderIndex)
        database.update("article_content_type", articlesValues, "_id =?", arrayOf(tableId))
    }

    /**
     * A null cursor gives an empty list, so callers never get null.
     */
    override fun queryArticles(database: SQLiteDatabase, topicKey: String, limit: Int): List<ArticleUi> {
        val cursor = queryTopicPage(database, topicKey, limit)
        return cursor?.let { readArticles(it) } ?: emptyList()
    }

    /**
     * Groups every non-dirty row by topic key, reading only the five columns readArticleFlags
     * needs. For example, rows (1, a, t1), (2, b, t1), (3, a, t2) give {t1: [1, 2], t2: [3]}.
     * DbUtils.getOrPutList supplies each topic's list before the entry is appended.
     */
    override fun getEntriesByTopic(): Map<String, List<ArticleEntry>> {
        val articles = mutableMapOf<String, MutableList<ArticleEntry>>()
        val projection = arrayOf(
                "_id",
                "article_id",
                "article_subcategory",
                "is_read",
                "is_bookmarked")
        val selectionArgs = arrayOf("0")
        databaseHelper.queryTableOptional("article_content_type", projection, "dirty =?", selectionArgs)
                .forEachRow {
                    val flags = readArticleFlags(it)
                    val subcategory = flags.topicKey
                    val value = DbUtils.getOrPutList(articles, subcategory, mutableListOf<ArticleEntry>())
                    value.add(flags)
                }
        return articles
    }

    /**
     * Same update as markAllDirty for a single row, but it opens the writable database from
     * databaseHelper instead of using a passed handle.
     */
    override fun markDirty(tableId: String, topicKey: String) {
        val statementStr = " UPDATE  " + "  article_content_type" + "\n" + " SET" + "  dirty  =  1" + "\n" + " WHERE" + "  _id  =?" + "\n" + "AND " + " article_subcategory =?;"
        databaseHelper.getWritableDatabase().execSQL(statementStr, arrayOf(tableId, topicKey))
    }

    /**
     * Maps article_id to (_id, content_hash) for the topic's non-dirty rows. LinkedHashMap keeps
     * cursor order, and if two rows share an article_id, the later one replaces the earlier.
     */
    override fun getSubcategories(topicKey: String): Map<String, Pair<Int, String>> {
        val whereSubFields = "article_subcategory  =?" + "  AND " + " dirty  =?"
        val dataCursor = databaseHelper.queryTableOptional("article_content_type",
                arrayOf("_id", "content_hash", "article_id"),
                whereSubFields,
                arrayOf(topicKey, "0"))
        val articles = LinkedHashMap<String, Pair<Int, String>>(dataCursor.count)
        dataCursor.forEachRow {
            val id = dataCursor.getInt(dataCursor.getColumnIndex("_id"))
            val hash = dataCursor.getString(dataCursor.getColumnIndex("content_hash"))
            val articleId = dataCursor.getString(dataCursor.getColumnIndex("article_id"))
            articles.put(articleId, Pair(id, hash))
        }
        return articles
    }

    @SuppressLint("Recycle")
    override fun filterNewIds(
            database: SQLiteDatabase,
            topicKey: String,
            size: Int,
            excludedArticleIds: List<String>
    ): List<String> {
        // With an empty exclusion list this becomes "NOT IN ()", which SQLite treats as true for
        // every row, so nothing is excluded.
        val notInClause = excludedArticleIds.toSqlPlaceholders()
        // Selects dirty rows of the topic, the opposite of most reads here.
        val whereTaco = "article_subcategory =? AND dirty =1 AND article_id NOT IN $notInClause"
        // Args are the topic key followed by the excluded ids, matching the placeholder order in
        // whereTaco. Rows are grouped by article_id, newest last_modification_date first, and
        // capped at size rows; the result holds _id values, not article ids.
        val dataCursor = database.query(
                "article_content_type",
                arrayOf("_id"),
                whereTaco,
                arrayOf(topicKey) + excludedArticleIds,
                "article_id",
                null,
                "last_modification_date  DESC ",
                size.toString())
        val ids = mutableListOf<String>()
        dataCursor.forEachRow {
            val id = dataCursor.getString(dataCursor.getColumnIndex("_id"))
            ids.add(id)
        }
        return ids
    }

    override fun countArticles(): Long {
        return DatabaseUtils.queryNumEntries(databaseHelper.getReadableDatabase(), "article_content_type")
    }

    /**
     * Updates every row with this article_id in all topics, so the read state stays consistent
     * wherever the article appears.
     */
    override fun setRead(articleId: String, isRead: Boolean) {
        val articlesValues = ContentValues(1)
        articlesValues.put("is_read", DbUtils.toInt(isRead))
        databaseHelper.getWritableDatabase().update("article_content_type", articlesValues, "article_id  =?", arrayOf(articleId))
    }

    /**
     * Matches on topic key plus article id, so the same article in another topic keeps its order.
     */
    override fun setOrder(db: SQLiteDatabase, articleId: String, topicKey: String, orderIndex: Int) {
        val articlesValues = ContentValues(1)
        articlesValues.put("order_in_taco", orderIndex)
        updateByTopicAndId(db, articleId, topicKey, articlesValues)
    }

    /**
     * TextUtils.isEmpty treats null and "" alike. With no subcategory, every dirty, unbookmarked
     * row is deleted; with subcategory "news", only dirty, unbookmarked rows of other topics go,
     * so dirty rows under "news" survive. Bookmarked rows are never deleted here.
     */
    override fun deleteStaleArticles(database: SQLiteDatabase, subcategory: String?): Int {
        val argsJoin: Array<String>
        val queryClause: String
        if (TextUtils.isEmpty(subcategory)) {
            argsJoin = arrayOf("1", "0")
            queryClause = "dirty =?  AND is_bookmarked =? "
        } else {
            argsJoin = arrayOf("1", subcategory!!, "0")
            queryClause = "dirty =?  AND article_subcategory!= ?  AND is_bookmarked =? "
        }
        return database.delete("article_content_type", queryClause, argsJoin)
    }

    /**
     * Unlike getArticle, matches article_id only and does not fall back to the owner URL; an empty
     * id gives a null cursor and so a null result.
     */
    override fun getArticleById(articleId: String): ArticleUi? {
        val dataCursor = findByArticleId(articleId)
        val findArticle = if (DbUtils.hasRows(dataCursor)) readArticle(dataCursor!!) else null
        DbUtils.closeQuietly(dataCursor)
        return findArticle
    }

    /**
     * Inserts a new row without deleting anything first; insertArticle calls this after clearing
     * the (article, topic) pair. SQLiteDatabase.insert returns -1 on failure, and that value is
     * passed on unchanged in the result.
     */
    override fun saveMetadata(
            database: SQLiteDatabase,
            article: ArticleMetadata,
            topicKey: String,
            orderIndex: Int,
            isRead: Boolean,
            isBookmarked: Boolean
    ): ArticleInsertResult {
        val articlesValues = ContentValues(35)

        articlesValues.put("article_subcategory", topicKey)
        articlesValues.put("article_id", article.id)
        articlesValues.put("created_date", article.attributes.createdDate)
        articlesValues.put("published_date", article.attributes.publishedDate)
        articlesValues.put("last_modification_date", article.attributes.lastModifiedDate)
        articlesValues.put("state", article.attributes.state)

        // Splits the author list into four comma-joined strings; readAuthors later splits the same
        // four columns on ',' and pairs them up by position.
        val authors = StringLists.encodeAuthors(article.attributes.authors, ',')

        articlesValues.put("author_url", authors.imageUrls)
        articlesValues.put("author_id", authors.ids)
        articlesValues.put("author", authors.names)
        articlesValues.put("author_job_title", authors.jobTitles)

        // Without links the three URL columns are left out of the insert, so readArticle sees them
        // as null and resolveOwnerUrl falls back to an empty string.
        article.links?.let {
            articlesValues.put("owner_url", it.ownerUrl)
            articlesValues.put("online_content_url", it.url)
            articlesValues.put("offline_content_url", it.offlineUrl)
        }

        articlesValues.put("leadText", article.attributes.leadText)
        articlesValues.put("type", article.type)
        articlesValues.put("heading", article.attributes.heading)
        articlesValues.put("social_headline", article.attributes.socialHeadline)
        articlesValues.put("title", article.attributes.title)
        // Without lead media the media and image columns are left out; with media but the flavor
        // option off, the template URL is stored as an empty string instead.
        article.attributes.leadMedia?.let {
            articlesValues.put("leadMediaType", it.type)
            articlesValues.put("large_image_url", it.largeImageUrl)
            articlesValues.put("small_image_url", it.smallImageUrl)
            if (flavorConfig.isImageAlternatesEnabled()) {
                articlesValues.put("image_template_url", it.leadMediaImageTemplateUrl)
            } else {
                articlesValues.put("image_template_url", "")
            }
        }
        articlesValues.put("order_in_taco", orderIndex)
        articlesValues.put("content_hash", article.attributes.checksum)
        articlesValues.put("article_flag_type", article.attributes.subtype)
        articlesValues.put("comments_enabled", DbUtils.toInt(article.attributes.comments))

        // Only search tags named in the filter tags list are kept, ordered by their position
        // there.
        val tags = buildTags(search = article.attributes.searchTags, filter = article.attributes.tags)

        articlesValues.put("tags", tagsListJsonAdapter.toJson(tags))
        articlesValues.put("is_read", DbUtils.toInt(isRead))
        articlesValues.put("is_bookmarked", DbUtils.toInt(isBookmarked))
        // New rows start live, so the dirty = 0 reads see them at once.
        articlesValues.put("dirty", 0)

        articlesValues.put("article_style", article.attributes.articleStyle)
        articlesValues.put("megaphone", article.attributes.megaphone)
        articlesValues.put("highlight", article.attributes.highlight)
        articlesValues.put("emoji", article.attributes.emoji)
        articlesValues.put("volume", article.attributes.volume)
        articlesValues.put("channel", article.attributes.channel)
        articlesValues.put("teaser_style", article.attributes.teaserStyle)

        val rowId = database.insert("article_content_type", null, articlesValues)
        return ArticleInsertResult(rowId, "ARTICLE_")
    }

    /**
     * Deletes any existing row for this article under this topic before inserting, so each
     * (article, topic) pair keeps one row and rows for the same article in other topics stay.
     */
    override fun insertArticle(
            database: SQLiteDatabase,
            article: ArticleMetadata,
            topicKey: String,
            orderIndex: Int,
            isRead: Boolean,
            isBookmarked: Boolean
    ): ArticleInsertResult {
        database.delete("article_content_type", "article_id =? AND article_subcategory =?", arrayOf(article.id.toString(), topicKey))
        return saveMetadata(database, article, topicKey, orderIndex, isRead, isBookmarked)
    }

    override fun deleteTopicArticles(database: SQLiteDatabase, topicKey: String): Int {
        val wherePage = "article_subcategory   =? "
        return database.delete("article_content_type", wherePage, arrayOf(topicKey))
    }

    /**
     * An empty or null id list is ignored in updateBookmarks.
     */
    override fun setBookmarked(articlesIds: List<String>, isBookmarked: Boolean) {
        updateBookmarks(articlesIds, isBookmarked)
    }

    /**
     * Counts what deleteStaleArticles removes when called without a subcategory: dirty,
     * unbookmarked rows.
     */
    override fun countStaleArticles(): Long {
        val selection = "dirty =?  AND is_bookmarked =? "
        return DatabaseUtils.queryNumEntries(databaseHelper.getReadableDatabase(), "article_content_type", selection, arrayOf("1", "0"))
    }

    /**
     * Returns null for an empty id and otherwise a cursor over non-dirty rows with that
     * article_id; the caller owns the cursor and must close it, as getArticleById does.
     */
    fun findByArticleId(articleId: String): Cursor? {
        if (TextUtils.isEmpty(articleId)) {
            return null
        }
        val selectionArgs = arrayOf(articleId, "0")
        return databaseHelper.queryTableOptional("article_content_type", null, "article_id =? AND dirty =?", selectionArgs)
    }

    /**
     * Reads only the columns projected in getEntriesByTopic and turns the 0/1 integers into
     * booleans.
     */
    private fun readArticleFlags(cursor: Cursor): ArticleEntry {
        val id = cursor.getString(cursor.getColumnIndex("_id"))
        val articleId = cursor.getString(cursor.getColumnIndex("article_id"))
        val topicKey = cursor.getString(cursor.getColumnIndex("article_subcategory"))
        val isRead = cursor.getInt(cursor.getColumnIndex("is_read"))
        val isBookmarked = cursor.getInt(cursor.getColumnIndex("is_bookmarked"))
        return ArticleEntry(id,
                topicKey,
                articleId,
                DbUtils.toBoolean(isRead),
                DbUtils.toBoolean(isBookmarked))
    }

    /**
     * Maps the cursor's current row without moving it. The owner URL is resolved before the
     * article id because resolveArticleId parses that URL. Unparseable timestamps become 0, a null
     * subtype gives an empty flag type, and a null tags JSON gives an empty list.
     */
    private fun readArticle(cursor: Cursor): ArticleUi {
        val articleId = cursor.getString(cursor.getColumnIndex("article_id"))
        val onlineContentUrl = cursor.getString(cursor.getColumnIndex("online_content_url"))
        val columnOwnerUrl = cursor.getString(cursor.getColumnIndex("owner_url"))
        val ownerUrl = resolveOwnerUrl(columnOwnerUrl, onlineContentUrl)
        val extractedArticleId = resolveArticleId(articleId, ownerUrl)

        val subtype = cursor.getString(cursor.getColumnIndex("article_flag_type"))
        val flagType = subtype?.let { FlagTypeMapper.fromSubtype(it) } ?: ""

        val tagsJson = cursor.getString(cursor.getColumnIndex("tags"))
        val tags = tagsListJsonAdapter.fromJson(tagsJson) ?: emptyList()
        // Tag names are also kept as one comma-joined string next to the tag list, for example
        // "Politics,Sport".
        val tagsStr = StringLists.join(tags.map { it.name }, ',')

        val id = cursor.getString(cursor.getColumnIndex("_id"))
        val socialHeadline = cursor.getString(cursor.getColumnIndex("social_headline"))
        val heading = cursor.getString(cursor.getColumnIndex("heading"))
        val largeImageUrl = cursor.getString(cursor.getColumnIndex("large_image_url"))
        val smallImageUrl = cursor.getString(cursor.getColumnIndex("small_image_url"))
        val imageTemplateUrl = cursor.getString(cursor.getColumnIndex("image_template_url"))
        val lastModificationDate = cursor.getString(cursor.getColumnIndex("last_modification_date")).parseTimestamp()
        val publishedDate = cursor.getString(cursor.getColumnIndex("published_date")).parseTimestamp()
        val authors = cursor.readAuthors()
        val articleSubCategory = cursor.getString(cursor.getColumnIndex("article_subcategory"))
        val articleType = cursor.getString(cursor.getColumnIndex("type"))
        val leadText = cursor.getString(cursor.getColumnIndex("leadText"))
        val leadMediaTypeStr = cursor.getString(cursor.getColumnIndex("leadMediaType"))
        val leadMediaType = MediaTypeParser.parseType(leadMediaTypeStr)
        val title = cursor.getString(cursor.getColumnIndex("title"))
        val comments = DbUtils.toBoolean(cursor.getInt(cursor.getColumnIndex("comments_enabled")))
        val isBookmarked = DbUtils.toBoolean(cursor.getInt(cursor.getColumnIndex("is_bookmarked")))
        val isRead = DbUtils.toBoolean(cursor.getInt(cursor.getColumnIndex("is_read")))

        val articleStyle = cursor.getString(cursor.getColumnIndex("article_style"))
        val megaphone = cursor.getString(cursor.getColumnIndex("megaphone"))
        val highlight = cursor.getString(cursor.getColumnIndex("highlight"))
        val emoji = cursor.getString(cursor.getColumnIndex("emoji"))
        val volume = cursor.getString(cursor.getColumnIndex("volume"))
        val channel = cursor.getString(cursor.getColumnIndex("channel"))
        val teaserStyle = cursor.getString(cursor.getColumnIndex("teaser_style"))

        return ArticleUi(
                id,
                articleId,
                extractedArticleId,
                socialHeadline,
                largeImageUrl,
                smallImageUrl,
                imageTemplateUrl,
                lastModificationDate,
                publishedDate,
                authors,
                heading,
                leadText,
                articleType,
                leadMediaType,
                title,
                onlineContentUrl,
                ownerUrl,
                flagType,
                articleSubCategory,
                tags,
                tagsStr,
                comments,
                isBookmarked,
                isRead,
                articleStyle = articleStyle,
                megaphone = megaphone,
                highlight = highlight,
                emoji = emoji,
                volume = volume,
                channel = channel,
                teaserStyle = teaserStyle)
    }

    /**
     * If ArticleUrlProcessor finds an article id in the owner URL using expressDomain, that id is
     * used; otherwise the stored article_id is used.
     */
    private fun resolveArticleId(articleId: String, ownerUrl: String): String {
        val urlProcessor = ArticleUrlProcessor(ownerUrl, expressDomain)
        return if (urlProcessor.hasArticleId()) urlProcessor.articleId else articleId
    }


    /**
     * The stored owner_url wins when present; otherwise the online content URL without its query
     * string is used.
     */
    private fun resolveOwnerUrl(columnOwnerUrl: String?, onlineContentUrl: String?): String {
        return if (columnOwnerUrl.isNullOrEmpty()) {
            onlineContentUrl.stripQueryString()
        } else {
            columnOwnerUrl
        }
    }

    private fun String?.stripQueryString(): String {
        if (this == null || this.isEmpty()) {
            return ""
        }
        val queryStart = indexOf('?')
        return if (queryStart >= 0) {
            substring(0, queryStart)
        } else {
            this
        }
    }

    /**
     * Any exception from the formatter is logged and turned into 0, so one bad date does not stop
     * reading the rest of the row.
     */
    private fun String.parseTimestamp(): Long {
        return try {
            timestampFormatter.parse(this)
        } catch (error: Exception) {
            Logger.error(error, "Could not parse timestamp: $this")
            0
        }
    }

    /**
     * Returns null for an empty article id. The brackets in the clause matter: without them the OR
     * would let a matching owner URL return dirty rows.
     */
    private fun findByIdOrOwnerUrl(articleId: String, ownerUrl: String): Cursor? {
        if (articleId.isEmpty()) {
            return null
        }
        val selectionArgs = arrayOf("0", articleId, ownerUrl)
        val articlesByIdQuery = "\n            dirty  =?\n            AND\n            ( article_id  =? OR owner_url  =?)"
        return databaseHelper.queryTableOptional("article_content_type", null, articlesByIdQuery, selectionArgs)
    }

    /**
     * Returns the topic's non-dirty rows sorted ascending by order_in_taco, capped at limit rows.
     */
    private fun queryTopicPage(database: SQLiteDatabase, topicKey: String, limit: Int): Cursor? {
        val pagesClause = "article_subcategory =? AND dirty =?"
        val argsJoin = arrayOf(topicKey, "0")
        return database.query(
                "article_content_type",
                null,
                pagesClause,
                argsJoin,
                null, null,
                "order_in_taco ASC", limit.toString())
    }

    /**
     * Goes through every row of the cursor and maps each with readArticle, so an empty cursor
     * gives an empty list.
     */
    private fun readArticles(cursor: Cursor): List<ArticleUi> {
        val articles = ArrayList<ArticleUi>()
        cursor.forEachRow {
            articles.add(readArticle(it))
        }
        return articles
    }

    /**
     * Splits the four author columns on ',' into parallel lists. An author name that itself
     * contains a comma would shift the positions, and buildAuthors then drops every author when
     * the list lengths differ.
     */
    private fun Cursor.readAuthors(): List<Author> {
        val authorIds = StringLists.split(getString(getColumnIndex("author_id")), ',')
        val authorNames = StringLists.split(getString(getColumnIndex("author")), ',')
        val authorUrls = StringLists.split(getString(getColumnIndex("author_url")), ',')
        val authorJobTitle = StringLists.split(getString(getColumnIndex("author_job_title")), ',')
        return buildAuthors(authorIds, authorNames, authorUrls, authorJobTitle)
    }

    /**
     * Puts the values themselves, not placeholders, between the brackets: ["a", "b"] becomes "(a,
     * b)".
     */
    fun List<String>.toSqlIdList(): String {
        return if (this.isEmpty()) {
            "()"
        } else {
            "(${joinToString(separator = ", ")})"
        }
    }

    /**
     * Produces one placeholder per element, for example three ids give "(?, ?, ?)", so the values
     * are bound as arguments; an empty list gives "()".
     */
    private fun List<String>.toSqlPlaceholders(): String {
        return if (this.isEmpty()) {
            "()"
        } else {
            "(${joinToString(separator = ", ") { "?" }})"
        }
    }

    /**
     * Builds authors only when ids, names and image URLs have the same length; otherwise it
     * returns an empty list. Job titles may be shorter, and missing ones become "". For example,
     * ids [1, 2], names ["Ann", ""], urls [u1, u2] and jobTitles [t1] give one author (1, Ann, u1,
     * t1), because authors with empty names are dropped.
     */
    fun buildAuthors(ids: List<String>, names: List<String>, profileImageUrls: List<String>, jobTitles: List<String>): List<com.jaltevio.model.Author> {
        val authors = mutableListOf<com.jaltevio.model.Author>()
        if (ids.size == names.size && names.size == profileImageUrls.size) {
            ids.withIndex().forEach {
                val name = names[it.index]
                val url = if (it.index <= profileImageUrls.lastIndex) profileImageUrls[it.index] else ""
                val jobTitle = if (it.index <= jobTitles.lastIndex) jobTitles[it.index] else ""
                val author = com.jaltevio.model.Author(it.value, name, url, jobTitle, "", false)
                if (!author.name.isNullOrEmpty()) {
                    authors.add(author)
                }
            }
        }
        return authors
    }

    /**
     * Ranks each filter name by its index; a name that appears twice keeps its last index. With
     * filter ["b", "a"] and search tags a(1), b(2), c(3), c is dropped and the result is [Tag(2,
     * "b"), Tag(1, "a")]. A null filter drops every search tag, and a null search list gives an
     * empty list.
     */
    fun buildTags(filter: List<String>?, search: List<ArticleMetadata.SearchTag>?): List<Tag> {
        val ranking = filter
            ?.mapIndexed { index, tagName -> tagName to index }
            ?.toMap() ?: emptyMap()

        return search
                ?.filter {
                    ranking.containsKey(it.name)
                }
                ?.sortedWith(Comparator { v1, v2 ->
                    compareValues(ranking[v1.name], ranking[v2.name])
                })
                ?.map {
                    Tag(it.tag_id, it.name ?: "")
                }
                .orEmpty()
    }

    /**
     * The argument order matches the clause: topic key first, then article id.
     */
    private fun updateByTopicAndId(database: SQLiteDatabase, articleId: String, topicKey: String, values: ContentValues) {
        database.update("article_content_type", values,
                "article_subcategory =? AND article_id =?",
                arrayOf(topicKey, articleId))
    }

    /**
     * The 0/1 bookmark value is written into the SQL text, while the ids are bound through
     * placeholders. The update reaches every row with those article ids, in any topic and with any
     * dirty flag.
     */
    private fun updateBookmarks(list: List<String>?, isBookmarked: Boolean) {
        if (list.isNullOrEmpty()) {
            return
        }
        val writableDatabase = databaseHelper.getWritableDatabase()
        val idsList = list.toSqlPlaceholders()
        writableDatabase.execSQL(
                " UPDATE " +
                        "  article_content_type" +
                        "  SET" +
                        "  is_bookmarked   =   " +
                        DbUtils.toInt(isBookmarked) +
                        "  WHERE" +
                        "  article_id   IN   " + idsList,
                list.toTypedArray()
        )
    }

}
