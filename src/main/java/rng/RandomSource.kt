package rng

import java.util.Random

/** A Kotlin [kotlin.random.Random] that draws its bits from the Java [Random] that [random] gives. */
abstract class RandomSource : kotlin.random.Random() {
    abstract fun random(): Random

    /** The upper [bitCount] bits of a random int; 0 bits give 0. */
    override fun nextBits(bitCount: Int): Int = random().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
}
