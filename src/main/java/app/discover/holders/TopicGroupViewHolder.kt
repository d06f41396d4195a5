/*
 * Renders one group of topics as a name plus one inflated row per topic, and exposes the rows'
 * click streams to the caller. bind first clears the old rows and streams. Then, for each topic,
 * it fills in the name, icon text and follow state, and appends three Observables to a shared
 * list: one opens the topic, and the checkbox and the background each toggle it. A toggle flips
 * the item's followed flag in place, redraws both images and emits a ToggleTopic event. Toggle
 * taps also disable the tapped view briefly, and one disposable tracks the pending re-enable for
 * the whole holder.
 */
package app.discover.holders

import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.tags.IconDecoder
import com.jakewharton.rxbinding3.view.clicks
import com.jaltevio.discover.ColorIds
import com.jaltevio.discover.DiscoverIds
import com.jaltevio.discover.DrawableIds
import com.jaltevio.discover.LayoutIds
import com.jaltevio.discover.StringIds
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import model.DiscoverEvent
import discoverdata.DiscoverItem
import util.ActivityHelper
import common.RxTimer
internal class TopicGroupViewHolder(
    view: View
) : RecyclerView.ViewHolder(view) {

    /**
     * These lookups are lazy, so each id is resolved once on first use and the result is reused
     * across rebinds.
     */
    private val groupName = lazy { itemView.findViewById<TextView>(DiscoverIds.discovery_group_name) }
    private val groupContainer = lazy { itemView.findViewById<LinearLayout>(DiscoverIds.discovery_group_container) }
    /**
     * Holds three streams per topic row, in row order. With two topics it holds six entries, and
     * none listens for clicks until the caller subscribes.
     */
    private val topicClicks = mutableListOf<Observable<DiscoverEvent>>()
    /**
     * Shared by every toggle view in this holder, so only the most recent re-enable delay is
     * tracked.
     */
    private var toggleDisposable: Disposable? = null
    private val inflaterLazy = lazy { LayoutInflater.from(itemView.context) }

    private val inflater: LayoutInflater
        get() = inflaterLazy.value

    private val groupContainerView: LinearLayout
        get() = groupContainer.value

    private val groupNameView: TextView
        get() = groupName.value

    /**
     * Returns the live list, not a copy. The next bind clears and refills it, so callers must read
     * it again after each bind.
     */
    fun getTopicClickEvents() = topicClicks

    fun bind(topics: DiscoverItem.TopicGroup) {
        // Runs first so that rows and streams from a previously bound group do not pile up in the
        // recycled container.
        unbindTopics()
        groupNameView.text = topics.name
        addTopics(topics.items)
    }

    private fun addTopics(list: List<DiscoverItem.TopicItem>) {
        list.forEach { topic ->
            addTopicView(inflater, topic)
        }
    }

    private fun addTopicView(
        inflater: LayoutInflater,
        topic: DiscoverItem.TopicItem
    ) {
        // Inflating with attachToRoot false gives the row the container's layout params without
        // adding it; the explicit addView below adds it after its streams are registered.
        val topicView = inflater.inflate(LayoutIds.discover_topic_item, groupContainerView, false)
        val title = topicView.findViewById<TextView>(DiscoverIds.discover_topic_name)
        val tabletIcon = topicView.findViewById<TextView>(DiscoverIds.discover_topic_icon)
        val selectTopicCheckbox = topicView.findViewById<ImageView>(DiscoverIds.discover_topic_toggle)
        val selectTopicBackground = topicView.findViewById<ImageView>(DiscoverIds.discover_tablet_selection_background)
        bindTopicText(topic, title, tabletIcon, selectTopicCheckbox, selectTopicBackground)
        // The order is fixed for each topic: open, checkbox toggle, then background toggle.
        topicClicks.apply {
            add(topicView.topicClicks(topic))
            add(selectTopicCheckbox.bindCheckboxClicks(selectTopicBackground, topic))
            add(selectTopicBackground.bindBackgroundClicks(selectTopicCheckbox, topic))
        }
        groupContainerView.addView(topicView)
    }

    private fun bindTopicText(
        topic: DiscoverItem.TopicItem,
        title: TextView,
        tabletIcon: TextView,
        selectTopicCheckbox: ImageView,
        selectTopicBackground: ImageView
    ) {
        title.text = topic.name
        tabletIcon.text =
            IconDecoder.decodeIcon(topic.icon, itemView.context.getString(StringIds.sections_icon))
        // Uses the same two helpers as the toggle path, so the first draw and later toggles pick
        // the same images for the same state.
        selectTopicCheckbox.setImageDrawable(makeCheckIcon(topic.followed))
        selectTopicBackground.setImageDrawable(makeBackgroundDrawable(topic.followed))
    }

    private fun View.topicClicks(data: DiscoverItem.TopicItem): Observable<DiscoverEvent> =
        clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .map { DiscoverEvent.OpenTopic(data) }

    private fun ImageView.bindBackgroundClicks(
        selectTopicCheckbox: ImageView,
        data: DiscoverItem.TopicItem
    ): Observable<DiscoverEvent> = clicks()
        .doOnNext { disableViewTemporarily(this) }
        .throttleFirst(500, TimeUnit.MILLISECONDS)
        .map { toggleSelection(data, selectTopicCheckbox, this) }

    private fun ImageView.bindCheckboxClicks(
        selectTopicBackground: ImageView,
        data: DiscoverItem.TopicItem
    ): Observable<DiscoverEvent> = clicks()
        .doOnNext { disableViewTemporarily(this) }
        .throttleFirst(500, TimeUnit.MILLISECONDS)
        .map { toggleSelection(data, this, selectTopicBackground) }

    /**
     * Writes the new state back into the item object itself, and the event carries that same
     * object. For example, followed false becomes true, the checked icon is shown and the
     * background turns colorPrimary.
     */
    private fun toggleSelection(data: DiscoverItem.TopicItem, checkbox: ImageView, background: ImageView) =
        (!data.followed).also {
            data.followed = it
            checkbox.updateToggleState(it, background)
        }.let {
            DiscoverEvent.ToggleTopic(data)
        }

    private fun ImageView.updateToggleState(
        selected: Boolean,
        selectTopicBackground: ImageView
    ) {
        setImageDrawable(makeCheckIcon(selected))
        selectTopicBackground.setImageDrawable(makeBackgroundDrawable(selected))
        // Here drawable is the check icon just set. It is animated only if it is an
        // AnimatedVectorDrawable and the device runs API 21 or newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
            drawable is AnimatedVectorDrawable
        ) {
            (drawable as AnimatedVectorDrawable).start()
        }
    }

    private fun makeCheckIcon(
        selected: Boolean
    ): Drawable {
        return if (selected) {
            AppCompatResources.getDrawable(
                itemView.context,
                DrawableIds.ic_topic_tablet_checked_v2
            )!!
        } else {
            AppCompatResources.getDrawable(
                itemView.context,
                DrawableIds.ic_topic_tablet_unchecked_v2
            )!!
        }
    }

    /**
     * A selected topic gets colorPrimary and an unselected one gets colorSurfaceVariant, each
     * resolved against the holder's context on every call.
     */
    private fun makeBackgroundDrawable(
        selected: Boolean
    ): Drawable {
        return if (selected) {
            ColorDrawable(
                ContextCompat.getColor(
                    itemView.context,
                    ColorIds.colorPrimary
                )
            )
        } else {
            ColorDrawable(
                ContextCompat.getColor(
                    itemView.context,
                    ColorIds.colorSurfaceVariant
                )
            )
        }
    }

    // Disables the view on subscription and re-enables it after a short delay on the main thread
    private fun disableViewTemporarily(view: View) {
        // Cancels any pending re-enable before starting a new 500 ms delay; the view it was for
        // is enabled at once.
        RxTimer.dispose(toggleDisposable)
        toggleDisposable = mainThreadDelay()
            .doOnSubscribe { view.isEnabled = false }
            .doOnDispose { view.enableViewIfActive() }
            .subscribe { view.enableViewIfActive() }
    }

    /**
     * The delay runs on RxJava's computation scheduler by default, so observeOn moves completion
     * back to the main thread before the view's enabled state is touched.
     */
    private fun mainThreadDelay() = Completable.complete()
        .delay(DELAY_MILLIS, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Leaves the view disabled when the hosting activity is finishing.
     */
    private fun View.enableViewIfActive() {
        val activity = ActivityHelper.getActivity(itemView)!!
        if (!activity.isFinishing) {
            isEnabled = true
        }
    }

    /**
     * Detaches each row's click listener before removing the rows, then drops their streams so
     * that stale rows emit nothing.
     */
    private fun unbindTopics() {
        groupContainerView.apply {
            (0 until childCount).forEach { getChildAt(it).setOnClickListener(null) }
            removeAllViews()
            topicClicks.clear()
        }
    }

    companion object {
        /**
         * Equals the 500 ms throttle window used in the click chains, so a view comes back enabled
         * just as that window ends.
         */
        private const val DELAY_MILLIS = 500L
    }
}
