/*
 * Gives RandomSource the calling thread's ThreadLocalRandom.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import rng.RandomSource

/**
 * [RandomSource] backed by [ThreadLocalRandom].
 */
class ThreadLocalRandomSource : RandomSource() {

    /**
     * Fetched per call, because one thread's instance must not be shared across threads.
     */
    override fun random(): Random {
        return ThreadLocalRandom.current()
    }
}
