/*
 * Shows the Discover list in a RecyclerView and routes its clicks through DiscoverPresenter.
 * onViewCreated sets up the recycler and then binds two Rx streams. The first loads content once
 * at start and again each time the tab changes to one other than Discover; the second turns
 * adapter clicks into effects that this fragment acts on. All subscriptions share one
 * DisposableBag, which is cleared in onDestroyView, and the first visible row is saved with the
 * state so that loaded content can scroll back to it.
 */
package com.jaltevio.discover

import com.jaltevio.renfrewshirelive.R
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import reactive.DisposableBag
import util.ActivityHelper
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleTransformer
import logging.Logger
import model.DiscoverEffect
import discoverdata.DiscoverItem
import model.Tab
import reactive.RxUtil
import app.snackbar.SnackbarUtils
class DiscoverFragment : BaseFragment() {

    /**
     * Must be assigned before onViewCreated, because the presenter, the schedulers and the tab
     * stream all read it from there.
     */
    lateinit var discoverConfig: DiscoverConfig

    /**
     * Row to scroll to after each content load; it stays 0 unless saved state restores it.
     */
    private var scrollPosition: Int = 0

    /**
     * Looked up again in each new view by setupRecycler, so it must not be read before
     * onViewCreated.
     */
    private lateinit var recyclerView: RecyclerView
    /**
     * Holds every subscription made here, so one clear in onDestroyView stops them all.
     */
    private val disposables = DisposableBag()

    private val adapter: DiscoverAdapter by lazy {
        DiscoverAdapter()
    }

    /**
     * Created on first use, which needs an attached activity and an assigned discoverConfig.
     */
    private val presenter: DiscoverPresenter by lazy {
        DiscoverPresenter.create(requireActivity(), discoverConfig)
    }

    /**
     * flatMapSingle lets loads from successive triggers run side by side, while switchMapSingle
     * drops a pending click result when a newer click arrives. Errors only go to Logger and end
     * the stream, so after an error no more loads or clicks are handled until the view is created
     * again.
     */
    private fun bindEvents() {
        disposables.add(
            mergedEvents()
                .flatMapSingle { fetchContentList() }
                .compose(observableSchedulers())
                .subscribe(this::showContent, Logger::error)
        )

        disposables.add(
            adapter.clicks()
                .switchMapSingle { presenter.handleClick(it) }
                .compose(observableSchedulers())
                .subscribe({ handleEvent(it) }, Logger::error)
        )
    }

    private fun setupRecycler(savedInstanceState: Bundle?) {
        recyclerView = requireView().findViewById(R.id.discover_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter

        // Without saved state, the field keeps its earlier value, so a view rebuilt on the same
        // fragment instance scrolls to the row it last held.
        if (savedInstanceState != null) {
            scrollPosition = savedInstanceState.getInt("key_scroll_position")
        }
    }

    /**
     * Emits each tab change other than DISCOVER, and each one triggers a content reload.
     */
    private fun observeNonDiscoverTabs(): Observable<Tab> {
        return discoverConfig.tabChanges()
            .filter { it != Tab.DISCOVER }
    }

    private fun <T> observableSchedulers(): ObservableTransformer<T, T> {
        return discoverConfig.schedulerProvider.applySchedulers()
    }

    private fun <T> singleSchedulers(): SingleTransformer<T, T> {
        return discoverConfig.schedulerProvider.applySchedulers()
    }

    private fun getTopicSnackbarMessage(topic: DiscoverItem.TopicItem): String {
        // true selects the added message; any other value selects the removed one.
        return when (topic.followed) {
            true -> getString(R.string.snackbar_topic_added)
            else -> getString(R.string.snackbar_topic_removed)
        }
    }

    private fun getFirstVisiblePosition(): Int {
        // The cast relies on setupRecycler having installed a LinearLayoutManager; the result is
        // RecyclerView.NO_POSITION (-1) when no row is visible.
        return (recyclerView.layoutManager as LinearLayoutManager)
            .findFirstVisibleItemPosition()
    }

    private fun notificationStream(): Observable<Any> {
        // Emits once on subscribe, which gives the first content load.
        return Observable.just(RxUtil.NOTIFICATION)
    }

    private fun mergedEvents(): Observable<Any> {
        return Observable.merge(notificationStream(), observeNonDiscoverTabs())
    }

    private fun handleEvent(event: DiscoverEffect) {
        // Maps each presenter effect to a UI action; SignInRequired reloads content and then shows
        // the sign-in container.
        when (event) {
            is DiscoverEffect.ShowTopicSnackbar -> showTopicSnackbar(event.topic)
            is DiscoverEffect.OpenTopic -> handleTopicSelected(event.topic)
            is DiscoverEffect.FollowAuthors -> handleFollowAuthors()
            is DiscoverEffect.FollowTags -> handleFollowTags()
            is DiscoverEffect.SignInRequired -> handleSignInRequired()
        }
    }

    private fun handleFollowAuthors() {
        // Returns early when ActivityHelper reports the activity unavailable, so no navigation
        // starts then.
        if (ActivityHelper.isUnavailable(activity)) return

        presenter.openFollowedAuthors()
    }

    private fun handleFollowTags() {
        if (ActivityHelper.isUnavailable(activity)) return

        presenter.openFollowedTags()
    }

    private fun handleSignInRequired() {
        // Reloads content in its own subscription, then shows the fragment container in the parent
        // fragment manager.
        subscribeTopics()
        discoverConfig.fragmentContainer.showIn(parentFragmentManager)
    }

    private fun handleTopicSelected(topic: DiscoverItem.TopicItem) {
        if (ActivityHelper.isUnavailable(activity)) return

        presenter.openTopic(topic)
    }

    private fun subscribeTopics() {
        disposables.add(
            fetchContentList()
                .compose(singleSchedulers())
                .subscribe(this::showContent, Logger::error)
        )
    }

    private fun fetchContentList(): Single<List<DiscoverItem>> {
        return presenter.getContent(discoverConfig.isGrouped())
    }

    fun showContent(content: List<DiscoverItem>) {
        adapter.setItems(content)
        // Scrolls to the saved row after every load, including reloads caused by tab changes.
        recyclerView.layoutManager?.scrollToPosition(scrollPosition)
    }

    fun showTopicSnackbar(topic: DiscoverItem.TopicItem) {
        // The activity must implement SnackbarUtils.SnackBarContainer, or the cast below throws
        // ClassCastException.
        if (ActivityHelper.isUnavailable(activity)) return

        (activity as SnackbarUtils.SnackBarContainer)
            .showSnackbar(getTopicSnackbarMessage(topic))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result to the fragment tagged with the container label in the activity's
        // fragment manager; nothing happens if that fragment or the activity is absent.
        val target = activity
            ?.supportFragmentManager
            ?.findFragmentByTag(discoverConfig.fragmentContainer.label)
        target?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.discover_fragment_layout, container, false)

    override fun onDestroyView() {
        // Clears subscriptions before the view goes away, so no pending load reaches showContent
        // after that.
        disposables.clear()
        adapter.clear()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // setupRecycler reads this row back under the same key when the next view is created.
        outState.putInt("key_scroll_position", getFirstVisiblePosition())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The recycler must be set up before bindEvents, because the start-up load calls
        // showContent, which uses recyclerView.
        setupRecycler(savedInstanceState)
        bindEvents()
    }

    companion object {

        fun create(): Fragment = DiscoverFragment()
    }
}
