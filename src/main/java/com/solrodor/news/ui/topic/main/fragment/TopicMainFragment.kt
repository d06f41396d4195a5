/*
 * Shows one pager tab per topic, each page a teaser list, and drives it from a view model in an
 * intent-and-state loop. The retry button, page changes and a leading InitialIntent flow into one
 * subject, which the view model binds once in onCreate. States come back on the main thread from
 * onViewCreated until onDestroyView and reach render, which swaps the adapter's topics, moves the
 * pager and shows progress or error only while no topic is listed. Injection in onAttach has to
 * come first, because onCreate reads viewModelFactory.
 */
package com.solrodor.news.ui.topic.main.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.ads2.TopicTeaserListFragment
import com.google.android.material.tabs.TabLayout
import com.jaltevio.model.Taco
import com.jaltevio.renfrewshirelive.R
import dagger.hilt.android.internal.managers.FragmentComponentManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

/** The topics pager of the main screen: one tab per followed topic, each a teaser list. */
class TopicMainFragment : Fragment() {

    /** Builds the TopicsPagerViewModel; set by injection. */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Lives as long as the fragment, not its view, so intents sent by a new view still reach the
     * binding made in onCreate.
     */
    private val intents = PublishSubject.create<TopicsPagerIntent>()
    private lateinit var viewModel: TopicsPagerViewModel
    private lateinit var adapter: TopicsAdapter
    /**
     * Held per view and disposed in onDestroyView, so render never reaches the views of a
     * destroyed layout.
     */
    private var states: Disposable? = null

    private lateinit var tabs: TabLayout
    private lateinit var pager: ViewPager
    private lateinit var progress: ProgressBar
    private lateinit var error: View

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injects only while the factory is unset, so a factory set beforehand is kept and a
        // second attach injects nothing.
        if (!::viewModelFactory.isInitialized) {
            (FragmentComponentManager(this).generatedComponent() as TopicMainFragmentInjector).injectTopicMainFragment(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, viewModelFactory)[TopicsPagerViewModel::class.java]
        viewModel.bindIntents(intents.startWith(TopicsPagerIntent.InitialIntent))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_topic_main, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        tabs = view.findViewById(R.id.topic_main_tabs)
        pager = view.findViewById(R.id.topic_main_pager)
        progress = view.findViewById(R.id.topic_main_progress)
        error = view.findViewById(R.id.topic_main_error)
        view.findViewById<Button>(R.id.topic_main_retry).setOnClickListener { intents.onNext(TopicsPagerIntent.RetryClickedIntent) }
        adapter = TopicsAdapter(childFragmentManager)
        pager.adapter = adapter
        tabs.setupWithViewPager(pager)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // A position past the list, which can occur while the topics change, sends no
                // intent.
                val topic = adapter.topics.getOrNull(position) ?: return
                intents.onNext(TopicsPagerIntent.TopicSelectedIntent(position, topic.key, topic.name))
                viewModel.trackTopicOpened(topic)
            }
        })
        states = viewModel.getState().observeOn(AndroidSchedulers.mainThread()).subscribe(::render)
    }

    override fun onDestroyView() {
        states?.dispose()
        super.onDestroyView()
    }

    /** The teaser list on screen, if its page has been created. */
    fun currentTeaserList(): TopicTeaserListFragment? {
        if (!::pager.isInitialized) return null
        // The page is found by topic key, not by position, so a page that belongs to another list
        // at the same position is not returned.
        val key = adapter.topics.getOrNull(pager.currentItem)?.key ?: return null
        return childFragmentManager.fragments.filterIsInstance<TopicTeaserListFragment>().firstOrNull { it.topicKey == key }
    }

    private fun render(state: TopicsPagerViewState) {
        // listUpdated forces the setter even when the list is equal. Every set rebuilds all pages,
        // because getItemPosition returns POSITION_NONE.
        if (state.listUpdated || adapter.topics != state.topics) adapter.topics = state.topics
        if (state.resetPosition || pager.currentItem != state.position) {
            // Clamped to the adapter: position 5 with 3 topics opens page 2. With no topics, maxOf
            // keeps the range at 0..0, since coerceIn throws when its maximum is below its
            // minimum.
            pager.setCurrentItem(state.position.coerceIn(0, maxOf(adapter.count - 1, 0)), false)
        }
        val empty = state.topics.isEmpty()
        // Once topics are shown, loading and errors leave the pages in place rather than covering
        // them.
        progress.visibility = if (state.loading && empty) View.VISIBLE else View.GONE
        error.visibility = if (state.error != null && empty) View.VISIBLE else View.GONE
    }

    private class TopicsAdapter(manager: FragmentManager) :
        FragmentStatePagerAdapter(manager, BEHAVIOR_SET_USER_VISIBLE_HINT) {
        var topics: List<Taco> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getCount(): Int = topics.size

        /**
         * Only the first page gets true as the second argument.
         */
        override fun getItem(position: Int): Fragment =
            TopicTeaserListFragment.newInstance(topics[position].key, position == 0)

        override fun getPageTitle(position: Int): CharSequence = topics[position].name

        /** Pages are rebuilt when the topic list changes. */
        override fun getItemPosition(item: Any): Int = POSITION_NONE
    }
}
