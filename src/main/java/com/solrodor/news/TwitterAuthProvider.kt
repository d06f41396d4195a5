/*
 * Builds three Twitter consumer key/secret configs from string resources once, at construction,
 * and hands out one of them at random on each call.
 */
package com.solrodor.news

import android.content.Context
import com.jaltevio.renfrewshirelive.R
import com.twitter.sdk.android.core.TwitterAuthConfig
import kotlin.random.Random

class TwitterAuthProvider(ctx: Context) {
    private val authConfigs = listOf(
            TwitterAuthConfig(
                ctx.getString(R.string.twitter_consumer_key_mirror),
                ctx.getString(R.string.twitter_consumer_secret_mirror)),
            TwitterAuthConfig(
                ctx.getString(R.string.twitter_consumer_key_star),
                ctx.getString(R.string.twitter_consumer_secret_star)),
            TwitterAuthConfig(
                ctx.getString(R.string.twitter_consumer_key_men),
                ctx.getString(R.string.twitter_consumer_secret_men))
    )

    fun getRandomAuthConfig(): TwitterAuthConfig {
        // Random.nextInt(size) returns 0 until size, so with three configs each index 0, 1 or 2 is
        // equally likely on every call.
        val index = Random.nextInt(authConfigs.size)
        return authConfigs[index]
    }
}
