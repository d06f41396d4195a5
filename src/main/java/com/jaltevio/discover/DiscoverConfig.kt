package com.jaltevio.discover

import android.app.Activity
import app.ui.tags.FragmentContainer
import discoverdata.DiscoverDataSource
import io.reactivex.Observable
import model.Tab
import schedulers.SchedulerProvider

/**
 * What the discover screen is built from. [fragmentContainer] is active while the user is signed in
 * and shows the sign-in otherwise; [tabs] emits each main-screen destination the user selects;
 * with [grouped] the topics are shown gathered under their group headers.
 */
class DiscoverConfig(
    val fragmentContainer: FragmentContainer,
    val repository: DiscoverDataSource,
    val analytics: DiscoverAnalytics,
    val schedulerProvider: SchedulerProvider,
    private val navigationFactory: (Activity) -> DiscoverNavigation,
    private val tabs: Observable<Tab>,
    private val grouped: Boolean
) {
    fun navigation(activity: Activity): DiscoverNavigation = navigationFactory(activity)

    fun tabChanges(): Observable<Tab> = tabs

    fun isGrouped(): Boolean = grouped
}
