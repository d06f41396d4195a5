/*
 * Ties a discrete seek bar to the stored text size preference and posts a TextSizeChangedEvent
 * when the size changes. attach must run before any other call, because the preference manager and
 * seek bar are set only there. Seek bar progress is the stored size plus 4, so a size of -2 shows
 * as progress 2.
 */
package app.articledetail

import com.solrodor.library.event.TextSizeChangedEvent
import com.jaltevio.shared.AppEvents
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar
import prefs.UserPrefManager
class TextResizeController() {
    private lateinit var userPrefManager: UserPrefManager
    private var textResizeSeekBar: DiscreteSeekBar? = null
    private var currentTextSize = 0
    private var lastSavedSize = 0

    /**
     * Checks whether the stored size differs from lastSavedSize before writing it. It then reloads
     * so the seek bar matches, and forces the event when the sizes differed.
     */
    private fun persistTextSize() {
        var sizeChanged: Boolean = userPrefManager.getTextSize() != lastSavedSize
        userPrefManager.setTextSize(lastSavedSize)
        loadTextSize()
        applyTextSize(sizeChanged)
    }

    private fun applyProgress() {
        applyTextSize(false)
    }

    /**
     * Ignores the progress argument and reads the value from the seek bar itself.
     */
    private val progressListener: DiscreteSeekBar.OnProgressChangeListener = object : DiscreteSeekBar.OnProgressChangeListener {
        override fun onProgressChanged(
            seekBar: DiscreteSeekBar,
            progress: Int,
            fromUser: Boolean,
        ) {
            applyProgress()
        }

        override fun onStartTrackingTouch(seekBar: DiscreteSeekBar) {}

        override fun onStopTrackingTouch(seekBar: DiscreteSeekBar) {}
    }

    private fun applyTextSize(forceUpdate: Boolean) {
        var seekProgress = textResizeSeekBar!!.progress
        // The seek bar progress is the stored text size shifted by 4
        var textSize = seekProgress - 4
        // currentTextSize changes only in loadTextSize. While dragging, each step that differs
        // from the loaded size is written and posted again.
        if (!forceUpdate && textSize == currentTextSize) {
            return
        }
        userPrefManager.setTextSize(textSize)
        AppEvents.eventBus().post(TextSizeChangedEvent(textSize))
    }

    private fun setSeekBarProgress(progress: Int) {
        textResizeSeekBar!!.setProgress(progress)
    }

    fun attach(userPrefManager: UserPrefManager, textResizeSeekBar: DiscreteSeekBar) {
        this.userPrefManager = userPrefManager
        this.textResizeSeekBar = textResizeSeekBar
        this.textResizeSeekBar?.setOnProgressChangeListener(progressListener)
    }

    fun clearProgressListener() {
        textResizeSeekBar?.setOnProgressChangeListener(null)
    }

    fun saveAndDetach() {
        persistTextSize()
        clearProgressListener()
    }

    fun detach() {
        clearProgressListener()
    }

    /**
     * Stores size 0, which puts the seek bar at progress 4.
     */
    fun resetToDefault() {
        lastSavedSize = 0
        persistTextSize()
        clearProgressListener()
    }

    fun loadTextSize() {
        currentTextSize = userPrefManager.getTextSize()
        setSeekBarProgress(currentTextSize + 4)
        lastSavedSize = currentTextSize
    }
}
