/*
 * Shows the titles of the shared podcast queue's tracks as a plain list that follows the queue
 * while the view exists.
 */
package app.media.item

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import podcasts.Podcasts

/** A podcast topic's page: the titles of the episodes in the podcast queue. */
class PodcastsListFragment : Fragment() {
    private var episodes: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = ArrayAdapter<String>(view.context, android.R.layout.simple_list_item_1)
        (view as ListView).adapter = adapter
        // Observed on the main thread because the adapter must change there. Each emission
        // replaces the whole list.
        episodes = Podcasts.get().queue().tracks()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { tracks ->
                adapter.clear()
                adapter.addAll(tracks.map { it.title })
            }
    }

    override fun onDestroyView() {
        // Disposed along with the view, so updates stop reaching a destroyed list; a new view
        // subscribes afresh.
        episodes?.dispose()
        super.onDestroyView()
    }

    companion object {
        private const val ARG_TOPIC_KEY = "topic_key"

        @JvmStatic
        fun newInstance(topicKey: String) = PodcastsListFragment().apply {
            arguments = Bundle().apply { putString(ARG_TOPIC_KEY, topicKey) }
        }
    }
}
