package miniplayer

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jaltevio.renfrewshirelive.R

/** The podcast mini player in its plainest form: a bar naming what it plays. */
class PodcastMiniPlayerFragment : androidx.fragment.app.Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { gravity = Gravity.CENTER }.also { bind(it) }

    /** Shows the player's label again, as after a change of what plays. */
    fun refresh() {
        (view as? TextView)?.let(::bind)
    }

    private fun bind(label: TextView) {
        label.text = getString(R.string.podcast_mini_player_title)
    }

    companion object {
        fun newInstance() = PodcastMiniPlayerFragment()
    }
}
