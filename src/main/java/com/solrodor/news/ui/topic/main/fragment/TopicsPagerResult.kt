/*
 * Results the action processor emits for the reducer: either a page change carrying its position,
 * or a topic load that is Loading, Success or Error.
 */
package com.solrodor.news.ui.topic.main.fragment

import com.jaltevio.model.Taco
import mvi.MviResult

sealed class TopicsPagerResult: MviResult {

    data class TopicChangedResult(val position: Int) : TopicsPagerResult() {
        override fun toString(): String {
            return "TopicChangedResult(position=$position)"
        }
    }

    sealed class LoadTopicsResult: TopicsPagerResult() {

        object Loading: LoadTopicsResult()
        /**
         * position is the page recorded when the list arrived, and resetPosition comes from the
         * load that produced this result.
         */
        data class Success(val topics: List<Taco>, val position: Int, val resetPosition: Boolean): LoadTopicsResult() {
            override fun toString(): String {
                return "Success(topics=$topics, position=$position, resetPosition=$resetPosition)"
            }
        }
        data class Error(val t: Throwable): LoadTopicsResult() {
            override fun toString(): String {
                return "Error(t=$t)"
            }
        }
    }
}
