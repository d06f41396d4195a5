/*
 * Keeps its own copy of the DiscoverItems, maps each item to one of four view types, and creates
 * and binds the matching holder. Tap streams from the holders are forwarded into one
 * PublishSubject, which clicks() exposes. The counts card is subscribed once, when its holder is
 * created. Topic groups are subscribed again on every bind.
 */
package com.jaltevio.discover

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.discover.holders.EmptyViewHolder
import app.discover.holders.FollowedItemsViewHolder
import app.discover.holders.GroupNameViewHolder
import app.discover.holders.TopicGroupViewHolder
import com.jaltevio.renfrewshirelive.R
import discoverdata.DiscoverItem
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import model.DiscoverEvent
import views.inflate

/**
 * The discover feed: the followed counts card, group headers, topic groups and dividers. A topic
 * outside a group is shown as a group of its own. The taps of every row come out of [clicks].
 */
class DiscoverAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<DiscoverItem>()
    /**
     * A PublishSubject drops events that arrive while nothing is subscribed.
     */
    private val clicks = PublishSubject.create<DiscoverEvent>()
    private val cardClicks = CompositeDisposable()

    /** A topic group's click streams change with each bind, so each holder keeps only its latest. */
    private val topicClicks = mutableMapOf<TopicGroupViewHolder, Disposable>()

    fun clicks(): Observable<DiscoverEvent> = clicks

    fun setItems(content: List<DiscoverItem>) {
        // Copies the content into items, so later changes to the caller's list are not seen.
        // notifyDataSetChanged then rebinds every row.
        items.clear()
        items.addAll(content)
        notifyDataSetChanged()
    }

    /** Stops forwarding the rows' taps. */
    fun clear() {
        cardClicks.clear()
        topicClicks.values.forEach(Disposable::dispose)
        topicClicks.clear()
    }

    override fun getItemCount(): Int = items.size

    /**
     * A lone TopicItem shares the topic group view type, so one holder class serves both.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is DiscoverItem.FollowedCounts -> TYPE_COUNTS
        is DiscoverItem.GroupItem -> TYPE_GROUP_NAME
        is DiscoverItem.TopicGroup, is DiscoverItem.TopicItem -> TYPE_TOPIC_GROUP
        DiscoverItem.Divider -> TYPE_DIVIDER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        // Subscribed once per created holder, not per bind, so rebinding a recycled card holder
        // adds no second subscription. CompositeDisposable.clear keeps the container usable, so
        // holders created after clear() still forward.
        TYPE_COUNTS -> FollowedItemsViewHolder(parent.inflate(R.layout.discover_followed_items)).also {
            cardClicks.add(Observable.merge(it.authorsClicks(), it.tagsClicks()).subscribe(clicks::onNext))
        }
        TYPE_GROUP_NAME -> GroupNameViewHolder(parent.inflate(R.layout.discover_group_name))
        TYPE_TOPIC_GROUP -> TopicGroupViewHolder(parent.inflate(R.layout.discover_topic_group))
        else -> EmptyViewHolder(parent.inflate(R.layout.discover_divider))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is DiscoverItem.FollowedCounts -> (holder as FollowedItemsViewHolder).bind(item)
            is DiscoverItem.GroupItem -> (holder as GroupNameViewHolder).bind(item)
            is DiscoverItem.TopicGroup -> bindTopics(holder as TopicGroupViewHolder, item)
            is DiscoverItem.TopicItem -> bindTopics(holder as TopicGroupViewHolder, DiscoverItem.TopicGroup("", listOf(item)))
            DiscoverItem.Divider -> Unit
        }
    }

    private fun bindTopics(holder: TopicGroupViewHolder, group: DiscoverItem.TopicGroup) {
        holder.bind(group)
        // Disposes the holder's previous subscription first, so a recycled holder does not also
        // forward taps from the group it showed before.
        topicClicks.remove(holder)?.dispose()
        topicClicks[holder] = Observable.merge(holder.getTopicClickEvents()).subscribe(clicks::onNext)
    }

    private companion object {
        /**
         * These values only need to be distinct and shared by getItemViewType and
         * onCreateViewHolder; TYPE_DIVIDER is handled there by the else branch.
         */
        const val TYPE_COUNTS = 0
        const val TYPE_GROUP_NAME = 1
        const val TYPE_TOPIC_GROUP = 2
        const val TYPE_DIVIDER = 3
    }
}
