package app.article.holder

import android.content.Context
import android.widget.LinearLayout
import app.android.isDarkMode
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import com.jaltevio.renfrewshirelive.R
import com.twitter.sdk.android.core.models.Tweet
import com.twitter.sdk.android.core.models.TweetBuilder
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.tweetui.TweetUtils
import com.twitter.sdk.android.tweetui.TweetView
import logging.Logger
import helpers.ConnectivityUtils
class TweetHolder(layout: LinearLayout) : ArticleContentHolder(layout) {

    private val layout: LinearLayout get() = itemView as LinearLayout
    /**
     * 0 until the first bind.
     */
    private var requestedTweetId = 0L

    private val tweetStyle: Int get() = if (itemView.context.isDarkMode()) {
        R.style.tw__TweetDarkStyle
    } else {
        R.style.tw__TweetLightStyle
    }

    /**
     * Shows the no-network text when offline, otherwise the not-available text.
     */
    private fun buildErrorTweet(context: Context): Tweet {
        val resources = context.resources
        val message = if (ConnectivityUtils.isConnected(context)) {
            resources.getString(R.string.error_tweet_not_available)
        } else {
            resources.getString(R.string.error_tweet_no_network)
        }
        return TweetBuilder().setText(message).build()
    }

    private fun createTweetView(tweet: Tweet): TweetView {
        val tweetView = TweetView(itemView.context, tweet, tweetStyle)
        tweetView.setTweetActionsEnabled(false)
        return tweetView
    }

    private fun showTweetView(tweet: Tweet) {
        val tweetView = createTweetView(tweet)
        layout.removeAllViews()
        layout.addView(tweetView)
    }

    /**
     * Checks only the first child's tweet id, so rebinding the tweet already on screen skips the
     * network call.
     */
    private fun isTweetShown(tweetId: Long): Boolean {
        val tweetView = layout.getChildAt(0) as? TweetView
        return tweetView != null && tweetView.tweetId == tweetId
    }


    private fun loadTweet(tweetId: Long) {
        // A late answer for a tweet the row no longer shows is dropped, also when the row goes
        // back to a tweet it still shows.
        requestedTweetId = tweetId
        if (isTweetShown(tweetId)) return

        Logger.debug("Loading tweet %s", tweetId)

        TweetUtils.loadTweet(tweetId, object : Callback<Tweet>() {

            override fun success(result: Result<Tweet>) {
                Logger.debug("Tweet loaded: %s", tweetId)
                // If the row binds id 5 and then id 7 before 5 answers, the reply for 5 sees
                // requestedTweetId 7 and is discarded.
                if (tweetId == requestedTweetId) showTweetView(result.data)
            }

            override fun failure(exception: TwitterException) {
                Logger.warn("impossible to load tweet: %s", tweetId)
                val context = itemView.context
                if (tweetId == requestedTweetId) showTweetView(buildErrorTweet(context))
            }
        })
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        // The value must be a numeric string. A null value throws NullPointerException, and
        // non-numeric text throws NumberFormatException.
        val tweetId = content.value!!.toLong()
        loadTweet(tweetId)
    }
}
