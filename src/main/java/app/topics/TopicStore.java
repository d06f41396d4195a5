/*
 * Keeps the local "topics" table of followable topics (config-defined groups plus followed authors
 * and tags) and turns its rows into Topic and Taco objects. Reads go through the private query
 * helpers and topicFromCursor or tacosFromCursor, where a NULL user_selection falls back to
 * default_selection. Writes either change one row by key or go through replaceAll, which captures
 * the current user choices, wipes and reinserts every row, then writes those choices back with
 * updateSelections. Author and tag rows live under the fixed categories "_authors" and "_tag", and
 * removeStaleCategories always keeps them. Schema creation and upgrade steps for the same table
 * are also here.
 */
package app.topics;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.topic.GetTopicCountEmptyCursorException;
import app.topic.GetTopicCountNullCursorException;
import app.topic.GetTopicCountSqliteException;
import app.topic.GetTopicCountZeroException;

import com.jaltevio.model.Taco;
import com.jaltevio.model.Tag;
import com.jaltevio.model.TopicType;
import com.trinitymirror.remote.model.ConfigResponse;

import database.Topic;
import database.TopicBuilder;

import io.reactivex.Single;
import io.reactivex.Observable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger;

import onboarding.OnBoardingPage;
import onboarding.TacoQueue;

import core.DbUtils;

import database.DatabaseHelper;

public class TopicStore
{

	/**
	 * Resolves to "sections_topStories", the key whose items_count updateTopStoriesCount rewrites.
	 */
	public static final String TOP_STORIES_KEY = joinKey("sections", "topStories");

	/**
	 * Prefixes the part with the author category, so "123" becomes "_authors_123"; a null part
	 * becomes "_authors_null" through string concatenation, the key that countUnkeyed and
	 * deleteUnkeyed look for.
	 */
	public static String authorKey(String keyPart)
	{
		return joinKey(authorPrefix(), keyPart);
	}

	/**
	 * Tag keys use the decimal id, so id 5 becomes "_tag_5".
	 */
	public static String tagKey(int id)
	{
		return joinKey(tagPrefix(), String.valueOf(id));
	}

	/**
	 * Joins the two parts with one underscore, so ("news", "uk") gives "news_uk".
	 */
	public static String joinKey(String part1, String part2)
	{
		return part1 + '_' + part2;
	}

	private final DatabaseHelper helper;

	public TopicStore(DatabaseHelper helper)
	{
		this.helper = helper;
	}

	/**
	 * The count runs when the Single is subscribed, not when this method is called, so the
	 * database is read on whatever scheduler subscribes.
	 */
	public Single<Long> observeTagCount()
	{
		return Single.fromCallable(() -> countTagTopics());
	}

	public Single<Long> observeAuthorCount()
	{
		return Single.fromCallable(() -> countAuthorTopics());
	}

	public List<Topic> getUnselectedTagTopics()
	{
		return getTagTopics(false);
	}

	public List<Topic> getSelectedTagTopics()
	{
		return getTagTopics(true);
	}

	/**
	 * Passing false adds no selection filter, so the "unselected" callers get every row in the tag
	 * category, selected or not.
	 */
	private List<Topic> getTagTopics(boolean onlySelected)
	{
		// Builds the category filter by concatenation rather than a bound argument, using the
		// fixed prefix wrapped in double quotes by quote.
		String clause = "category LIKE " + quote(tagPrefix());

		if (onlySelected)
		{
			clause += " AND user_selection =1";
		}

		return queryTopics(clause);
	}

	public List<Topic> getUnselectedAuthorTopics()
	{
		return getAuthorTopics(false);
	}

	public List<Topic> getSelectedAuthorTopics()
	{
		return getAuthorTopics(true);
	}

	private List<Topic> getAuthorTopics(boolean onlySelected)
	{
		String clause = "category LIKE " + quote(authorPrefix());

		if (onlySelected)
		{
			clause += " AND user_selection =1";
		}

		return queryTopics(clause);
	}

	/**
	 * Collects every author row, then every tag row, regardless of selection, so replaceAll can
	 * put them back after it deletes the whole table.
	 */
	private List<Topic> getAllTopics()
	{
		final List<Topic> authors = getUnselectedAuthorTopics();
		final List<Topic> tags = getUnselectedTagTopics();
		final List<Topic> allTopics = new ArrayList<>(authors.size() + tags.size());
		allTopics.addAll(authors);
		allTopics.addAll(tags);
		return allTopics;
	}

	private Long countTagTopics() throws Exception
	{
		return countSelected(tagPrefix());
	}

	private Long countAuthorTopics() throws Exception
	{
		return countSelected(authorPrefix());
	}

	/**
	 * Counts rows whose category equals the prefix exactly and whose user_selection equals
	 * DbUtils.toInt(true), both passed as bound arguments; rows whose user_selection is NULL do
	 * not match.
	 */
	private long countSelected(String prefix)
	{
		final String[] args = new String[] { prefix, String.valueOf(DbUtils.toInt(true)) };
		return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "topics", "category =?  AND user_selection =? ", args);
	}

	/**
	 * Lists each stored category once, because the query is both distinct and grouped by category;
	 * an empty table gives an empty list.
	 */
	protected List<String> getCategories()
	{
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(true, "topics", new String[] { "category" }, null, null, "category", null, null, null);
		List<String> ret = new ArrayList<>();

		if (cursor.moveToFirst())
		{
			do
			{
				ret.add(cursor.getString(cursor.getColumnIndex("category")));
			}
			while (cursor.moveToNext());
		}

		DbUtils.closeQuietly(cursor);
		return ret;
	}

	/**
	 * Returns null, not an empty list, when the helper gives no cursor; the finally block closes
	 * the cursor on every path, including when building the list throws.
	 */
	public List<Taco> getSelectedTacos()
	{
		Cursor cursor = null;

		try
		{
			// Deprecated rows are left out even when the user has selected them.
			cursor = query(null, "user_selection =1 AND deprecated = 0", null, null, null, null);

			if (cursor == null)
			{
				return null;
			}

			return tacosFromCursor(cursor);
		}
		finally
		{
			DbUtils.closeQuietly(cursor);
		}
	}

	/**
	 * Same filter as getSelectedTacos, but yields Topic objects; null is again the no-cursor
	 * result.
	 */
	public List<Topic> getSelectedTopics()
	{
		Cursor cursor = query(null, "user_selection=1 AND deprecated = 0", null, null, null, null);

		if (cursor == null)
		{
			return null;
		}

		final List<Topic> ret = topicsFromCursor(cursor);
		DbUtils.closeQuietly(cursor);
		return ret;
	}

	private static String authorPrefix()
	{
		return "_authors";
	}

	private static String tagPrefix()
	{
		return "_tag";
	}

	public List<Taco> getTacosForCategory(String category)
	{
		return getTacosWhere("category = ?", new String[] { category });
	}

	private List<Taco> getTacosWhere(String clause)
	{
		return getTacosWhere(clause, null);
	}

	/**
	 * Both the selectable and the not-deprecated checks must pass for a topic to be kept; rows
	 * that fail are dropped silently, as are null entries.
	 */
	private List<Taco> getTacosWhere(String clause, String[] args)
	{
		final List<Taco> ret = new ArrayList<>();
		final List<Topic> topics = queryTopics(clause, args);

		for (int i = 0, size = topics.size(); i < size; i++)
		{
			Topic topic = topics.get(i);

			if (topic == null)
			{
				continue;
			}

			final Taco taco = toTaco(topic);

			if (topic.selectable && !topic.deprecated)
			{
				ret.add(taco);
			}
		}

		return ret;
	}

	public Taco getTaco(String key)
	{
		Topic topic = queryTopic(key);
		if (topic == null)
		{
			return null;
		}

		return toTaco(topic);
	}

	public static Taco toTaco(Topic topic)
	{
		return new Taco.Builder()
				.name(topic.name)
				.key(topic.key)
				.type(topic.type)
				.category(topic.category)
				.selected(topic.userSelection)
				.adId(topic.adId)
				.videoAdId(topic.videoAdId)
				.itemsCount(topic.itemsCount)
				.restUrl(topic.restUrl)
				.iconText(topic.iconText)
				.etag(topic.etag)
				.build();
	}

	/**
	 * Gives null for a null or empty key, for a missing row, and when reading the row throws, in
	 * which case the stack trace is printed and the cursor is still closed.
	 */
	public Topic queryTopic(String key)
	{
		if (TextUtils.isEmpty(key))
		{
			return null;
		}

		Cursor cursor = queryByKey(key);

		Topic ret = null;

		if (cursor != null)
		{
			try
			{
				// If several rows share the key in different categories, only the first the cursor
				// returns is used.
				if (cursor.moveToFirst())
				{
					ret = topicFromCursor(cursor);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				DbUtils.closeQuietly(cursor);
			}
		}

		return ret;
	}

	/**
	 * Returns 0 on every failure path and reports a different exception for each: a zero count, no
	 * matching row, a read error, or no cursor. A stored count of 0 is reported too, even though
	 * it is returned as a normal value.
	 */
	public int getItemsCount(String key)
	{
		Cursor cursor = query(new String[] { "items_count" }, "key =? ", new String[] { key }, null, null, null);

		int ret = 0;

		if (cursor != null)
		{
			try
			{
				if (cursor.moveToFirst())
				{
					ret = cursor.getInt(cursor.getColumnIndex("items_count"));

					if (ret == 0)
					{
						Logger.report(new GetTopicCountZeroException(key));
					}
				}
				else
				{
					Logger.report(new GetTopicCountEmptyCursorException(key));
				}
			}
			catch (Exception e)
			{
				Logger.report(new GetTopicCountSqliteException(key, e));
			}
			finally
			{
				DbUtils.closeQuietly(cursor);
			}
		}
		else
		{
			Logger.report(new GetTopicCountNullCursorException(key));
		}

		Logger.debug("Topic count for %s, is: %s", key, ret);

		return ret;
	}

	private Cursor queryByKey(String key)
	{
		return query(null, "key =?", new String[] { key }, null, null, null);
	}

	/**
	 * Reads every row's selection state and tags each result with the given deprecated-groups
	 * flag. Rows are keyed by joinKey(category, key), so a row with category "news" and key
	 * "news_uk" maps to "news_news_uk"; a later row with the same pair replaces the earlier one.
	 */
	private List<TopicSelection> loadSelections(boolean fromDeprecatedGroups)
	{
		// used to remove duplicates
		final Map<String, TopicSelection> map = new HashMap<>();

		final String[] columns = new String[] { "key", "user_selection", "selectable", "default_selection", "name", "category" };

		final Cursor cursor = query(columns, null, null, null, null, null);

		// The loop runs only when DbUtils.hasRows reports rows; the cursor is closed in both
		// cases.
		if (DbUtils.hasRows(cursor))
		{
			cursor.moveToFirst();

			while (!cursor.isAfterLast())
			{
				final String key = cursor.getString(cursor.getColumnIndex("key"));
				final String name = cursor.getString(cursor.getColumnIndex("name"));
				final String category = cursor.getString(cursor.getColumnIndex("category"));
				final int defaultSelection = cursor.getInt(cursor.getColumnIndex("default_selection"));
				final int selectable = cursor.getInt(cursor.getColumnIndex("selectable"));
				final int selected = cursor.getInt(cursor.getColumnIndex("user_selection"));

				final TopicSelection sel = new TopicSelection(key, name, category, defaultSelection, selected, selectable);
				sel.setFromDeprecatedGroups(fromDeprecatedGroups);
				map.put(joinKey(category, key), sel);
				cursor.moveToNext();
			}
		}

		DbUtils.closeQuietly(cursor);

		// values() has no reliable order
		return new ArrayList<>(map.values());
	}

	/**
	 * Keeps the first selection for each key and drops later ones with the same key, even if their
	 * category differs; blockingGet makes this run synchronously on the calling thread.
	 */
	private List<TopicSelection> distinctSelections(List<Topic> apiTopics)
	{
		return Observable
				.fromIterable(apiTopics)
				.map(oldTopic -> toSelection(oldTopic))
				.distinct(TopicSelection::getKey)
				.toList()
				.blockingGet();
	}

	/**
	 * Converts the Topic's booleans to the integer form used by the table, so a Topic built from
	 * config starts with user_selection equal to its default.
	 */
	private TopicSelection toSelection(Topic topic)
	{
		return new TopicSelection(topic.key, topic.name, topic.category, DbUtils.toInt(topic.defaultSelection), DbUtils.toInt(topic.userSelection), DbUtils.toInt(topic.selectable));
	}

	private void updateKey(String key, ContentValues cv)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		updateByKey(db, key, cv);
	}

	/**
	 * Updates every row with this key, across all categories, and returns how many rows changed.
	 */
	private int updateByKey(SQLiteDatabase db, String key, ContentValues cv)
	{
		return db.update("topics", cv, "key = ?", new String[] { key });
	}

	private void deleteAllTopics(SQLiteDatabase db)
	{
		db.delete("topics", null, null);
	}

	private List<Topic> queryTopics(String clause)
	{
		return queryTopicsOrdered(clause, null);
	}

	private List<Topic> queryTopics(String clause, String[] args)
	{
		Cursor cursor = query(null, clause, args, null, null, null);

		if (cursor == null)
		{
			return Collections.emptyList();
		}

		final List<Topic> ret = topicsFromCursor(cursor);
		DbUtils.closeQuietly(cursor);
		return ret;
	}

	/**
	 * Passes no bound arguments, so the clause must be complete SQL; a missing cursor gives an
	 * immutable empty list.
	 */
	private List<Topic> queryTopicsOrdered(String clause, String ordering)
	{
		Cursor cursor = query(null, clause, null, null, null, ordering);

		if (cursor == null)
		{
			return Collections.emptyList();
		}

		final List<Topic> ret = topicsFromCursor(cursor);
		DbUtils.closeQuietly(cursor);
		return ret;
	}

	/**
	 * Moves to the first row itself, so callers may pass a cursor in any position; an empty cursor
	 * is already after the last row and gives an empty list.
	 */
	private static List<Topic> topicsFromCursor(final Cursor cursor)
	{
		final List<Topic> ret = new ArrayList<>(cursor.getCount());
		cursor.moveToFirst();

		while (!cursor.isAfterLast())
		{
			final Topic topic = topicFromCursor(cursor);
			ret.add(topic);
			cursor.moveToNext();
		}

		return ret;
	}

	/**
	 * Resolves the effective selection first: for example, user_selection NULL with
	 * default_selection 1 yields true, while user_selection 0 yields false whatever the default.
	 */
	private static Topic topicFromCursor(Cursor cursor)
	{
		int dbUserSelection = getUserSelection(cursor);
		boolean defaultSel = DbUtils.toBoolean(cursor.getInt(cursor.getColumnIndex("default_selection")));
		boolean userSel = resolveSelection(dbUserSelection, defaultSel);

		// getColumnIndex returns -1 when the cursor has no such column, for example when the query
		// asked for fewer columns.
		int iconTextIndex = cursor.getColumnIndex("icon_text");
		// Fall back to an empty string when the column is missing
		String iconText = iconTextIndex != -1 ? cursor.getString(iconTextIndex) : "";

		return new TopicBuilder()
				.name(cursor.getString(cursor.getColumnIndex("name")))
				.key(cursor.getString(cursor.getColumnIndex("key")))
				.type(cursor.getString(cursor.getColumnIndex("type")))
				.defaultSelection(defaultSel)
				.userSelection(userSel)
				.selectable(DbUtils.toBoolean(cursor.getInt(cursor.getColumnIndex("selectable"))))
				.adId(adId(cursor))
				.videoAdId(cursor.getString(cursor.getColumnIndex("video_ad_id")))
				.restUrl(cursor.getString(cursor.getColumnIndex("rest_url")))
				.category(cursor.getString(cursor.getColumnIndex("category")))
				.itemsCount(cursor.getInt(cursor.getColumnIndex("items_count")))
				.etag(cursor.getString(cursor.getColumnIndex("etag")))
				.deprecated(DbUtils.toBoolean(cursor.getInt(cursor.getColumnIndex("deprecated"))))
				.iconText(iconText)
				.build();
	}

	/**
	 * Maps NULL to -1 so resolveSelection can tell "never chosen" apart from a stored choice.
	 */
	private static int getUserSelection(Cursor cursor)
	{
		if (!cursor.isNull(cursor.getColumnIndex("user_selection")))
		{
			return cursor.getInt(cursor.getColumnIndex("user_selection"));
		}
		else
		{
			return -1;
		}
	}

	/**
	 * New author topics get 20 items, empty ad ids, and no default or selectable value set here,
	 * so those come from whatever TopicBuilder uses when they are not set.
	 */
	public static Topic createAuthorTopic(String authorId, String authorName, String restUrl, boolean userSel)
	{
		final String emptyAdId = "";
		return new TopicBuilder()
				.key(authorKey(authorId))
				.name(authorName)
				.type(TopicType.Kind.FOLLOWED.getValue())
				.category(authorPrefix())
				.adId(emptyAdId)
				.videoAdId(emptyAdId)
				.restUrl(restUrl)
				.itemsCount(20)
				.userSelection(userSel)
				.build();
	}

	/**
	 * Writes back the user choices captured from the rows of this same database, marking them as
	 * coming from deprecated groups.
	 */
	public void restoreSelections(SQLiteDatabase db)
	{
		updateSelections(db, loadSelections(true));
	}

	/**
	 * Only rows whose user_selection equals DbUtils.toInt(false) are removed; NULL selections
	 * stay.
	 */
	public int deleteUnselected(SQLiteDatabase db, String category)
	{
		String where = "category =?  AND user_selection =? ";
		return db.delete("topics", where, new String[] { category, String.valueOf(DbUtils.toInt(false)) });
	}

	public long countUnkeyed()
	{
		final String unkeyedTag = authorKey("null");
		final String[] args = new String[] { unkeyedTag };
		return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "topics", "key =? ", args);
	}

	public long countAllTopics()
	{
		return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "topics");
	}

	/**
	 * Keys the topic by tag id and files it under the tag category, so deleteUnselected,
	 * countUnselectedTag and the tag queries find it.
	 */
	public static Topic createTagTopic(Tag tag, String restUrl, int itemsCount, boolean userSel)
	{
		final String emptyString = "";
		return new TopicBuilder()
				.key(tagKey(tag.getId()))
				.name(tag.getName())
				.type(TopicType.Kind.FOLLOWED.getValue())
				.category(tagPrefix())
				.adId(emptyString)
				.videoAdId(emptyString)
				.iconText(emptyString)
				.userSelection(userSel)
				.restUrl(restUrl)
				.itemsCount(itemsCount)
				.build();
	}

	/**
	 * A null db falls back to the helper's writable database; the update matches by key only and
	 * the affected row count is logged.
	 */
	public void updateTopStoriesCount(SQLiteDatabase db, long count)
	{
		final SQLiteDatabase database = db == null ? helper.getWritableDatabase() : db;

		final ContentValues cv = new ContentValues(1);
		cv.put("items_count", count);
		final int rows = updateByKey(database, TOP_STORIES_KEY, cv);
		Logger.debug("Updated top stories count: %s, rows affected: %s", count, rows);
	}

	public static Topic createDefaultTagTopic(Tag tag, String restUrl, boolean userSel)
	{
		return createTagTopic(tag, restUrl, 20, userSel);
	}

	/**
	 * The stored key is the config key prefixed with the category, so two groups can carry the
	 * same topic key. user_selection starts at the config default, and a mandatory topic becomes
	 * not selectable.
	 */
	public static Topic fromConfig(String category, ConfigResponse.GroupInfo.TopicInfo topicInfo, boolean mandatory)
	{
		final String key = joinKey(category, topicInfo.getKey());

		return new TopicBuilder()
				.key(key)
				.name(topicInfo.getName())
				.type(topicInfo.getType())
				.category(category)
				.adId(topicInfo.getAds().getAdId())
				.videoAdId(topicInfo.getAds().getVideoAdId())
				.itemsCount(topicInfo.getCount())
				.restUrl(topicInfo.getUrl())
				.iconText(topicInfo.getIcons().getAndroid())
				.defaultSelection(topicInfo.getDefault())
				.userSelection(topicInfo.getDefault())
				.selectable(!topicInfo.getMandatory())
				.deprecated(topicInfo.getDeprecated())
				.etag(null)
				.build();
	}

	/**
	 * Drops the first nine characters, the length of "_authors_", so "_authors_123" gives "123"; a
	 * key shorter than nine characters throws StringIndexOutOfBoundsException.
	 */
	public static String stripAuthorPrefix(String authorKey)
	{
		return authorKey.substring((authorPrefix() + "_").length());
	}

	public void setUserSelection(String key, boolean selected)
	{
		ContentValues cv = new ContentValues(1);
		cv.put("user_selection", selected);
		updateKey(key, cv);
	}

	/**
	 * Selections are read before anything is deleted; if none exist, the defaults of the incoming
	 * topics are used instead.
	 */
	public void replaceAll(SQLiteDatabase db, List<Topic> apiTopics)
	{
		List<TopicSelection> oldSelections = getSelectionsOrDefaults(apiTopics);

		List<Topic> db_topics = getAllTopics();

		// Stored author and tag rows are inserted after the API topics, so when both share a key
		// and category, the stored row replaces the API one.
		List<Topic> topics = new ArrayList<>(apiTopics);
		topics.addAll(db_topics);

		// Everything is deleted through the passed db and then reinserted row by row; the same
		// ContentValues is cleared and reused for each insert.
		deleteAllTopics(db);

		ContentValues cv = newContentValues();

		for (Topic topic : topics)
		{
			cv.clear();
			insertTopic(db, cv, topic);
		}

		// Restoring afterwards overwrites the user_selection that insertTopic wrote from each
		// topic, wherever key, name and category still match.
		updateSelections(db, oldSelections);
	}

	private List<TopicSelection> getSelectionsOrDefaults(List<Topic> defaultSelections)
	{
		final List<TopicSelection> oldSelections = loadSelections(false);

		/* If no previous selections, fall back to the defaults of the given topics */
		return oldSelections.isEmpty() ? distinctSelections(defaultSelections) : oldSelections;
	}

	private void updateSelections(SQLiteDatabase db, List<TopicSelection> selections)
	{
		for (int i = 0; i < selections.size(); i++)
		{
			TopicSelection selection = selections.get(i);
			// A row is matched on key, name and category together. A topic whose name has changed
			// gets no restored selection and keeps the values it was inserted with. Only the user's
			// choice is restored: default_selection and selectable stay as the config inserted them.
			String updateTagsSQL =
					"UPDATE topics" +
					" SET user_selection=?" +
					" WHERE key= ?" +
					" AND name = ?" +
					" AND category = ?;";
			// execSQL binds the four values positionally, in the order of the placeholders above.
			db.execSQL(updateTagsSQL, new Object[] {
					selection.getUserSelection(),
					selection.getKey(),
					selection.getName(),
					selection.getCategory() });
		}
	}

	/**
	 * The unique constraint on key and category with ON CONFLICT REPLACE means that writing a row
	 * with an existing pair deletes the old row and keeps the new one.
	 */
	public static void createTopicsTable(SQLiteDatabase db)
	{
		db.execSQL(String.format("CREATE TABLE %s (_id INTEGER  PRIMARY KEY AUTOINCREMENT , name TEXT , default_selection INTEGER , user_selection INTEGER , selectable INTEGER , ad_id TEXT , video_ad_id TEXT , rest_url TEXT , key TEXT , category TEXT , items_count INTEGER , icon_text TEXT , etag TEXT , type TEXT , deprecated INTEGER ,  CONSTRAINT uniqueTopicAndGroup  UNIQUE  (key, category)  ON CONFLICT REPLACE )", "topics"));
	}

	/**
	 * Versions below 28 lose all topic data and get a fresh table; versions 28 to 33 keep their
	 * rows and only lose the two ad placement columns; version 34 and later change nothing. For
	 * example, upgrading from 30 runs dropColumns.
	 */
	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		boolean needsReset = oldVersion < 28;

		if (needsReset)
		{
			recreateTables(db);
		}
		else if (oldVersion < 34)
		{
			dropColumns(db, new String[] { "ad_placement_first_position", "ad_placement_interval" });
		}
	}

	/**
	 * The "tacos" table is dropped but not recreated here; only "topics" is.
	 */
	private static void recreateTables(SQLiteDatabase db)
	{
		db.execSQL("DROP TABLE IF EXISTS topics");
		db.execSQL("DROP TABLE IF EXISTS tacos");
		createTopicsTable(db);
	}

	/**
	 * The table definition passed to SchemaMigrator is the same text that createTopicsTable runs.
	 * A SQLException is logged and swallowed; because the success flag is then never set,
	 * endTransaction rolls the change back. The elapsed time is logged either way.
	 */
	protected static void dropColumns(SQLiteDatabase db, String[] colNames)
	{
		long s = System.currentTimeMillis();

		db.beginTransaction();

		try
		{
			SchemaMigrator.dropColumns(db, String.format("CREATE TABLE %s (_id INTEGER  PRIMARY KEY AUTOINCREMENT , name TEXT , default_selection INTEGER , user_selection INTEGER , selectable INTEGER , ad_id TEXT , video_ad_id TEXT , rest_url TEXT , key TEXT , category TEXT , items_count INTEGER , icon_text TEXT , etag TEXT , type TEXT , deprecated INTEGER ,  CONSTRAINT uniqueTopicAndGroup  UNIQUE  (key, category)  ON CONFLICT REPLACE )", "topics"), "topics", colNames);

			db.setTransactionSuccessful();
		}
		catch (SQLException e)
		{
			Logger.error("Could not drop columns: %s", Arrays.toString(colNames));
		}
		finally
		{
			db.endTransaction();
		}

		long e = System.currentTimeMillis();
		Logger.debug("Dropped columns in %sms", e - s);
	}

	/**
	 * A null or empty etag leaves the stored value untouched instead of clearing it.
	 */
	public void updateEtag(SQLiteDatabase db, String key, String etag)
	{
		if (TextUtils.isEmpty(etag))
		{
			return;
		}

		ContentValues cv = new ContentValues(1);
		cv.put("etag", etag);

		updateByKey(db, key, cv);
	}

	/**
	 * Wraps the value in double quotes without escaping, which is enough only for the fixed
	 * prefixes this class passes in.
	 */
	private String quote(String prefix)
	{
		return "\"" + prefix + "\"";
	}

	private Cursor query(String[] columns, String where, String[] args, String groupBy, String having, String orderBy)
	{
		return helper.query("topics", columns, where, args, groupBy, having, orderBy);
	}

	/**
	 * Drains the queue: each polled page adds one list, in poll order, and the queue is empty when
	 * this returns.
	 */
	public List<List<Taco>> collectTacos(TacoQueue queue)
	{
		List<List<Taco>> ret = new ArrayList<>();

		// Note to self: yes, side-effects => ugly
		OnBoardingPage page = queue.poll();

		while (page != null)
		{
			ret.add(getTacosForCategory(page.getTopicGroupKey()));
			page = queue.poll();
		}

		return ret;
	}

	private static ContentValues newContentValues()
	{
		return new ContentValues(16);
	}

	/**
	 * db.replace goes through the table's unique constraint, so a topic with an existing key and
	 * category overwrites that row. The return value is the new row id, or -1 on failure. The
	 * method is synchronized on the class, so inserts from different instances also run one at a
	 * time.
	 */
	private static synchronized long insertTopic(SQLiteDatabase db, ContentValues cv, Topic topic)
	{
		cv.put("name", topic.name);
		cv.put("default_selection", DbUtils.toInt(topic.defaultSelection));
		cv.put("user_selection", DbUtils.toInt(topic.userSelection));
		cv.put("selectable", DbUtils.toInt(topic.selectable));
		cv.put("ad_id", topic.adId);
		cv.put("video_ad_id", topic.videoAdId);
		cv.put("rest_url", topic.restUrl);
		cv.put("key", topic.key);
		cv.put("category", topic.category);
		cv.put("items_count", topic.itemsCount);
		cv.put("deprecated", DbUtils.toInt(topic.deprecated));
		cv.put("icon_text", topic.iconText);
		cv.put("etag", topic.etag);
		cv.put("type", topic.type);

		return db.replace("topics", null, cv);
	}

	/**
	 * Removes topics from DB that are from a category that is not a tag/author and is not found (case-insensitive) among the given categories.
	 */
	public void removeStaleCategories(SQLiteDatabase db, Collection<String> categoryKeys)
	{
		// The categories are read through the helper's readable database, while deletes go through
		// the passed db.
		final List<String> cats = getCategories();

		for (String cat : cats)
		{
			if (!isKnownCategory(categoryKeys, cat))
			{
				deleteCategory(db, cat);
			}
		}
	}

	/**
	 * The author and tag categories always count as known, so followed authors and tags survive;
	 * other categories match case-insensitively, so "News" in the keys keeps a stored "news".
	 */
	private boolean isKnownCategory(Collection<String> categoryKeys, String cat)
	{
		if (cat.equals(authorPrefix()) || cat.equals(tagPrefix()))
		{
			return true;
		}

		for (String c : categoryKeys)
		{
			if (c.equalsIgnoreCase(cat))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Removes the rows whose key came from a null author id, as described at authorKey.
	 */
	public int deleteUnkeyed(SQLiteDatabase db)
	{
		final String where = "key =? ";
		final String[] args = new String[] { authorKey("null") };
		return db.delete("topics", where, args);
	}

	public long countUnselectedAuthor()
	{
		return countUnselected(authorPrefix());
	}

	public long countUnselectedTag()
	{
		return countUnselected(tagPrefix());
	}

	/**
	 * The prefix is compared for equality, not with LIKE, so it must be the exact category value.
	 */
	public long countUnselected(String prefix)
	{
		final String[] args = new String[] { prefix, String.valueOf(DbUtils.toInt(false)) };
		return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "topics", "category =?  AND user_selection =? ", args);
	}

	/**
	 * Maps a NULL ad_id to an empty string, so readers never see null here.
	 */
	private static String adId(Cursor cursor)
	{
		return !cursor.isNull(cursor.getColumnIndex("ad_id")) ? cursor.getString(cursor.getColumnIndex("ad_id")) : "";
	}

	public long insert(Topic topic)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = newContentValues();
		return insertTopic(db, cv, topic);
	}

	/**
	 * For example, (-1, true) gives true; (0, true) gives whatever DbUtils.toBoolean(0) gives,
	 * ignoring the default.
	 */
	private static boolean resolveSelection(int dbUserSelection, boolean defaultSelection)
	{
		return dbUserSelection == -1 ? defaultSelection : DbUtils.toBoolean(dbUserSelection);
	}

	/**
	 * Deletes every row in the category, both selected and unselected.
	 */
	private void deleteCategory(SQLiteDatabase db, String category)
	{
		Logger.debug("Removed all tacos with category='%s'", category);
		String deleteStaleCategorySql = " DELETE FROM topics WHERE category=?;";
		db.execSQL(deleteStaleCategorySql, new Object[] { category });
	}

	/**
	 * Builds Taco objects straight from the cursor without creating a Topic in between, using the
	 * same NULL-selection fallback as topicFromCursor; deprecated and selectable are not read
	 * here.
	 */
	private List<Taco> tacosFromCursor(Cursor cursor)
	{
		List<Taco> ret = new ArrayList<>(cursor.getCount());
		cursor.moveToFirst();

		while (!cursor.isAfterLast())
		{
			int dbUserSelection = getUserSelection(cursor);

			Taco taco = new Taco.Builder()
					.name(cursor.getString(cursor.getColumnIndex("name")))
					.key(cursor.getString(cursor.getColumnIndex("key")))
					.type(cursor.getString(cursor.getColumnIndex("type")))
					.category(cursor.getString(cursor.getColumnIndex("category")))
					.selected(resolveSelection(dbUserSelection, DbUtils.toBoolean(cursor.getInt(cursor.getColumnIndex("default_selection")))))
					.adId(adId(cursor))
					.videoAdId(cursor.getString(cursor.getColumnIndex("video_ad_id")))
					.itemsCount(cursor.getInt(cursor.getColumnIndex("items_count")))
					.restUrl(cursor.getString(cursor.getColumnIndex("rest_url")))
					.iconText(cursor.getString(cursor.getColumnIndex("icon_text")))
					.etag(cursor.getString(cursor.getColumnIndex("etag")))
					.build();

			if (taco != null)
			{
				ret.add(taco);
			}

			cursor.moveToNext();
		}

		return ret;
	}

}
