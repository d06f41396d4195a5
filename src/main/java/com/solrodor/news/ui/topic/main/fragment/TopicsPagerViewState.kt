/*
 * Holds the topic pager's screen state, which the view model's reducer rebuilds for each result.
 * listUpdated and resetPosition describe only the latest result.
 */
package com.solrodor.news.ui.topic.main.fragment

import com.jaltevio.model.Taco
import mvi.MviViewState

data class TopicsPagerViewState(val loading: Boolean,
                                val topics: List<Taco>,
                                val position: Int,
                                val error: Throwable?,
                                val listUpdated: Boolean,
                                val resetPosition: Boolean = false): MviViewState {

    companion object {
        /**
         * The state starts as loading, with no topics, on page 0, before any result arrives.
         */
        fun initialState() = TopicsPagerViewState(
            loading = true,
            topics = emptyList(),
            position = 0,
            error = null,
            listUpdated = false,
            resetPosition = false
        )
    }
}
