/*
 * Turns taps and long presses on a followed-item row into FollowedEvent objects, which events
 * merges into one stream. Each press disables the row's toggle image for 500 ms as feedback, and
 * throttling drops further presses inside that window. A tap opens the item unless selectionMode
 * is set, in which case it emits a selection event and redraws the checkbox. A long press always
 * emits a long-press event and redraws the checkbox. Subclasses supply bind, and selectionMode and
 * itemView.tag must be current when the row is pressed.
 */
package followed

import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import app.velrafen.FollowedEvent
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.longClicks
import com.jaltevio.discover.DiscoverIds
import com.jaltevio.discover.DrawableIds
import util.ActivityHelper
import common.RxTimer
import discoverdata.TagItem
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import views.touchArea

/**
 * Base row for followed items. Its click handlers read the TagItem from itemView.tag, so bind
 * must set the tag to that item or a cast error follows.
 */
abstract class BaseViewHolder(viewItem: View) : RecyclerView.ViewHolder(viewItem) {
    /**
     * Read on each tap by mapClick, so it must match the current mode at the moment of the press.
     */
    var selectionMode: Boolean = false

    // Views are looked up lazily on first use
    private val deleteCheckBox by lazy { itemView.findViewById<ImageView>(DiscoverIds.followed_item_toggle) }
    val nameView by lazy { itemView.findViewById<TextView>(DiscoverIds.followed_item_name) }

    private var pressDisposable: Disposable? = null

    abstract fun bind(item: TagItem, selectionMode: Boolean)

    private fun longClicks(): Observable<FollowedEvent> = itemView.longClicks()
            .doOnNext { showPressFeedback(deleteCheckBox) }
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .map { longClickEvent(itemView) }

    fun clicks(): Observable<FollowedEvent> = itemView.clicks()
            .doOnNext {
                showPressFeedback(deleteCheckBox)
            }
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .map {
                mapClick()
            }

    fun events(): Observable<FollowedEvent> = Observable.merge(longClicks(), clicks())

    private fun selectionClickEvent(view: View): FollowedEvent.SelectionEvent {
        val followEvent = getFollowedItem(view)
        // The checkbox follows the selected flag already on the tagged item; this holder never
        // flips that flag itself.
        updateCheckbox(followEvent.selected)
        return FollowedEvent.SelectionEvent(followEvent)
    }

    private fun longClickEvent(view: View): FollowedEvent.LongPressEvent {
        val followEvent = getFollowedItem(view)
        updateCheckbox(followEvent.selected)
        return FollowedEvent.LongPressEvent(followEvent)
    }

    private fun mapClick(): FollowedEvent {
        return if (selectionMode) {
            selectionClickEvent(itemView)
        } else {
            val followEvent = getFollowedItem(itemView)
            FollowedEvent.OpenEvent(followEvent)
        }
    }

    /**
     * Disables the given view and enables it again after 500ms
     */
    private fun showPressFeedback(view: View) {
        // Cancelling the previous timer stops an older press from re-enabling the view before the
        // newest 500 ms have passed.
        RxTimer.dispose(pressDisposable)
        pressDisposable = buildPressFeedback()
                .doOnSubscribe { disableView(view) }
                .subscribe { enableView(view) }
    }

    /**
     * Completes after 500 ms and delivers on the main thread, so the enable step changes the view
     * on the UI thread.
     */
    private fun buildPressFeedback() = Completable.complete()
            .delay(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Disable user interaction with the view
     */
    private fun disableView(view: View) {
        view.isEnabled = false
    }

    /**
     * Enable the view again if the activity isn't finishing
     */
    private fun enableView(view: View) {
        // Throws if ActivityHelper finds no activity for the row when the timer fires.
        val activity = ActivityHelper.getActivity(itemView)!!
        if (!activity.isFinishing) {
            view.isEnabled = true
        }
    }

    private fun checkboxDrawable(selected: Boolean): Drawable =
        when {
            selected -> AppCompatResources.getDrawable(itemView.context, DrawableIds.ic_checkbox_on)!!
            else -> AppCompatResources.getDrawable(itemView.context, DrawableIds.ic_checkbox_off)!!
        }

    fun setDeleteVisible(visible: Boolean) {
        if (visible) {
            deleteCheckBox.visibility = View.VISIBLE
        } else {
            deleteCheckBox.visibility = View.GONE
        }
    }

    fun updateCheckbox(selected: Boolean) {
        deleteCheckBox.setImageDrawable(checkboxDrawable(selected))
        // Only an animated vector drawable is started; any other drawable is just shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && deleteCheckBox.drawable is AnimatedVectorDrawable) {
            val drawable = deleteCheckBox.drawable as AnimatedVectorDrawable
            drawable.start()
        }
    }

    init {
        itemView.post {
            setupTouchDelegate(this)
        }
    }

    private fun setupTouchDelegate(holder: BaseViewHolder) {
        holder.deleteCheckBox?.let {
            it.touchDelegate = ActivityHelper.createTouchDelegate(holder.deleteCheckBox, it.touchArea())
        }
    }

    private fun getFollowedItem(view: View) = view.tag as TagItem

    companion object
}
